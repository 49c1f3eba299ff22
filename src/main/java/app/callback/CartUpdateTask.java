/*
 * Sends a cart quantity update in the background and hands a CartUpdateResponse to the caller.
 * doInBackground posts the cart id, card id, quantity and update time. For a non-200 code it
 * records the server's error message. Otherwise it fills the response from the reply's data
 * object, using CardRepository helpers for the payment, shipment, customer and order parts.
 * onPostExecute passes the finished response to the callback on the main thread.
 */
package app.callback;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import androidx.lifecycle.ViewModel;

import com.synera.cards.client.models.CartUpdateResponse;

import org.json.JSONObject;

import app.cards.CardRepository;
import app.core.ApiConfig;

public final class CartUpdateTask extends
        AsyncTask implements DialogInterface.OnDismissListener {

    public final String cartId,cardId;
    public final int quantity;
    public final long updateTime;
    public final CardRepository api;
    /**
     * Stored typed as ViewModel, so the callback passed in must also extend ViewModel, or the
     * constructor's cast throws ClassCastException.
     */
    public final ViewModel listener;

    public CartUpdateTask(String cartId, String cardId, int quantity, long updateTime, Context context, CartUpdateListener callback) {
        this.listener = (ViewModel) callback;
        api = new CardRepository(context, ApiConfig.DEFAULT);
        this.cartId = cartId;
        this.cardId = cardId;
        this.quantity = quantity;
        this.updateTime = updateTime;
    }

    @Override
    public final Object doInBackground(final Object[] arg0) {
        final CartUpdateResponse response = new CartUpdateResponse();
        try {
            String[] keys = api.purchaseKeys;
            JSONObject jsonObject = api.requestJson(keys,
                    "/v2_shop_updatecart", new String[] { cartId, cardId, String.valueOf(quantity), String.valueOf(updateTime) });
            // For example, code 403 returns status false with the server's msg, and every data
            // field stays at its default.
            response.code = jsonObject.getInt("code");
            if(response.code!=200){
                response.status = false;
                response.msg = jsonObject.getString("msg");
                return response;
            }
            JSONObject data = jsonObject.getJSONObject("data");
            response.status_cart = data.getString("status");
            response.status_name = data.getString("status_name");
            response.status_remark = data.getString("status_remark");
            response.currency = data.getString("currency");
            response.total_price = (float) data.getDouble("total_price");
            response.noted = data.getString("noted");
            response.id = data.getString("id");
            response.card_id = data.getString("card_id");
            response.updated = data.getLong("updated");
            response.status = true;
            response.paymentMethods = CardRepository.parsePaymentMethods(data);
            response.shipmentMethods = CardRepository.parseShipmentMethods(data);
            response.shipment_address = data.getString("shipping_address");
            response.shipment_fee = data.getDouble("shipping_fee");
            response.shipment_name = data.getString("shipping_name");
            // The chosen ids are resolved against the method lists parsed just above, so those two
            // parse calls must come first.
            response.payment_method = CardRepository.defaultPaymentId(data.getString("payment_method"),response.paymentMethods);
            response.shipment_method = CardRepository.defaultShipmentId(data.getString("shipping_method"),response.shipmentMethods);
            response.customerDetail = CardRepository.parseCustomer(data);
            response.orders = CardRepository.parseOrders(data);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            response.status = false;
            response.msg = "No Connection";
            return response;
        }
    }

    @Override
    public final void onDismiss(final DialogInterface arg0) {
    }

    @Override
    public final void onPostExecute(final Object result) {
        CartUpdateResponse response = (CartUpdateResponse) result;
        // Casting back to CartUpdateListener works because the constructor stored this same
        // callback object.
        if(listener!=null)
            ((CartUpdateListener)listener).onUpdateCartFinish(response);
    }
}
