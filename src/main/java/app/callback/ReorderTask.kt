package app.callback

import android.content.Context
import android.os.AsyncTask
import app.cards.CardRepository
import app.core.ApiConfig
import com.synera.cards.client.models.CartUpdateResponse
import com.synera.cards.client.models.OrderHistoryViewmodel
import org.json.JSONException

/**
 * Sends the reorder request off the main thread. doInBackground always returns a response;
 * failures are reported through status and msg.
 */
class ReorderTask(context: Context, val OrderId: String, val CardId: String, val viewModel: OrderHistoryViewmodel?) : AsyncTask<Int?, Void?, CartUpdateResponse>() {
    val client: CardRepository = CardRepository(context, ApiConfig.clientJsonUrl)

    override fun doInBackground(vararg params: Int?): CartUpdateResponse {
        var error = CartUpdateResponse()
        try {
            val arguments = arrayOf(this.CardId, this.OrderId)
            // CardId comes before OrderId, and both are sent alongside orderIdKeys in that order.
            val obj = this.client.requestJson(this.client.orderIdKeys, "/v2_shop_reorder", arguments)!!
            error.code = obj.getInt("code")
            // data is read only for code 200; any other code takes its message from the server's
            // msg field.
            if (error.code == 200) {
                val data = obj.getJSONObject("data")
                // A payload without status still counts as success, but payment methods and
                // customer are cleared.
                if (data.has("status")) {
                    error.status_cart = data.getString("status")
                    error.status_name = data.getString("status_name")
                    error.status_remark = data.getString("status_remark")
                    error.total_price = data.getDouble("total_price").toFloat()
                    error.currency = data.getString("currency")
                    error.noted = data.getString("noted")
                    error.id = data.getString("id")
                    error.updated = data.getLong("updated")
                    error.card_id = data.getString("card_id")
                    error.status = true

                    // Parse all methods from JSON
                    val pMethods = CardRepository.parsePaymentMethods(data)
                    error.paymentMethods = pMethods

                    // Resolve payment method ID
                    error.payment_method = CardRepository.defaultPaymentId(data.getString("payment_method"), pMethods)

                    val sMethods = CardRepository.parseShipmentMethods(data)
                    error.shipmentMethods = sMethods// Store all shipment methods
                    error.shipment_address = data.getString("shipping_address")
                    error.shipment_fee = data.getDouble("shipping_fee")
                    error.shipment_name = data.getString("shipping_name")

                    // Resolve shipment method ID
                    error.shipment_method = CardRepository.defaultShipmentId(data.getString("shipping_method"), sMethods)

                    // Parse customer data from JSON
                    error.customerDetail = CardRepository.parseCustomer(data)
                    error.orders = CardRepository.parseOrders(data)

                } else {
                    error.status = true
                    error.paymentMethods = null // Reset
                    error.customerDetail = null
                }

            } else {
                error.status = false
                error.msg = obj.getString("msg")
            }
        } catch (e: JSONException) {
            error.status = false
            error.msg = "No Connection"
            e.printStackTrace()
        } catch (e: NullPointerException) {
            error.status = false
            error.msg = "No Connection"
            e.printStackTrace()
        }
        return error
    }

    override fun onPostExecute(result: CartUpdateResponse?) {
        super.onPostExecute(result)
        // Throws if the task was built with a null viewModel.
        viewModel!!.onReorderFinish(result)
    }
}
