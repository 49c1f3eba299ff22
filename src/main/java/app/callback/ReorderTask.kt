/*
 * Runs a reorder request off the main thread and turns the JSON reply into a CartUpdateResponse
 * for the view model. doInBackground sends the card and order ids to the repository and fills the
 * response according to the reply's code and whether its data holds "status". onPostExecute then
 * hands the result to viewModel.onReorderFinish on the UI thread. A null reply or a missing or
 * mistyped JSON key gives a response with status false and the message "No Connection".
 */
package app.callback

import android.content.Context
import android.os.AsyncTask
import app.cards.CardRepository
import app.core.ApiConfig
import com.synera.cards.client.models.CartUpdateResponse
import com.synera.cards.client.models.OrderHistoryViewmodel
import org.json.JSONException

class ReorderTask(context: Context, val OrderId: String, val CardId: String, val viewModel: OrderHistoryViewmodel?) : AsyncTask<Int?, Void?, CartUpdateResponse>() {
    /**
     * One repository client is built per task from the given context and the configured client
     * JSON URL.
     */
    val client: CardRepository = CardRepository(context, ApiConfig.clientJsonUrl)

    override fun doInBackground(vararg params: Int?): CartUpdateResponse {
        var response = CartUpdateResponse()
        try {
            // The card id comes before the order id, and both are sent with orderIdKeys to the
            // "/v2_shop_reorder" endpoint.
            val arguments = arrayOf(this.CardId, this.OrderId)
            // If requestJson returns null, !! throws NullPointerException, which the second catch
            // turns into the "No Connection" failure.
            val json = this.client.requestJson(this.client.orderIdKeys, "/v2_shop_reorder", arguments)!!
            response.code = json.getInt("code")
            // Only code 200 reads "data". Any other code marks the response failed and copies the
            // server's "msg".
            if (response.code == 200) {
                val data = json.getJSONObject("data")
                // A 200 reply without "status" still counts as success, but payment methods and
                // customer detail are left null instead of parsed.
                if (data.has("status")) {
                    response.status_cart = data.getString("status")
                    response.status_name = data.getString("status_name")
                    response.status_remark = data.getString("status_remark")
                    // The price is read as a double and narrowed to Float, so very precise values
                    // lose digits.
                    response.total_price = data.getDouble("total_price").toFloat()
                    response.currency = data.getString("currency")
                    response.noted = data.getString("noted")
                    response.id = data.getString("id")
                    response.updated = data.getLong("updated")
                    response.card_id = data.getString("card_id")
                    response.status = true

                    // Parse all methods from JSON
                    val pMethods = CardRepository.parsePaymentMethods(data)
                    response.paymentMethods = pMethods

                    // Resolve payment method ID
                    response.payment_method = CardRepository.defaultPaymentId(data.getString("payment_method"), pMethods)

                    val sMethods = CardRepository.parseShipmentMethods(data)
                    response.shipmentMethods = sMethods// Store all shipment methods
                    response.shipment_address = data.getString("shipping_address")
                    response.shipment_fee = data.getDouble("shipping_fee")
                    response.shipment_name = data.getString("shipping_name")

                    // Resolve shipment method ID
                    response.shipment_method = CardRepository.defaultShipmentId(data.getString("shipping_method"), sMethods)

                    // Parse customer data from JSON
                    response.customerDetail = CardRepository.parseCustomer(data)
                    response.orders = CardRepository.parseOrders(data)

                } else {
                    response.status = true
                    response.paymentMethods = null // Reset
                    response.customerDetail = null
                }

            } else {
                response.status = false
                response.msg = json.getString("msg")
            }
        } catch (e: JSONException) {
            // Fields set before the failing key stay on the response, but status false marks the
            // whole response as failed.
            response.status = false
            response.msg = "No Connection"
            e.printStackTrace()
        } catch (e: NullPointerException) {
            response.status = false
            response.msg = "No Connection"
            e.printStackTrace()
        }
        return response
    }

    override fun onPostExecute(result: CartUpdateResponse?) {
        super.onPostExecute(result)
        viewModel!!.onReorderFinish(result)
    }
}
