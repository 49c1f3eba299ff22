package com.synera.cards.client.task;

import android.content.Context;
import android.os.AsyncTask;

import com.synera.cards.client.models.Order;
import com.synera.cards.client.models.Response;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;

import java.util.ArrayList;

/**
 * Loads the card's try-on products (/v2_get_credit_products with fortry) and hands the listener the
 * product with the given id, the whole list and that product's position in it.
 */
public class getTryProductTask extends AsyncTask<Integer, Integer, Response<ArrayList<Order>>> {

    public interface LoadTryListener {
        void onLoadTryFinished(boolean status, String msg, Order useorder, ArrayList<Order> result, int position);
    }

    public final HostSync hostSync;
    public final LoadTryListener listener;
    public final String cardId;
    public final String productId;

    public getTryProductTask(Context context, LoadTryListener listener, String cardId, String productId) {
        this.hostSync = new HostSync(context, Host.url);
        this.listener = listener;
        this.cardId = cardId;
        this.productId = productId;
    }

    @Override
    public Response<ArrayList<Order>> doInBackground(Integer... params) {
        return hostSync.getCreditProductTry(cardId);
    }

    @Override
    public void onPostExecute(Response<ArrayList<Order>> result) {
        Order useorder = null;
        int position = 0;
        if (result.status && result.data != null) {
            for (int i = 0; i < result.data.size(); i++) {
                if (result.data.get(i).credit_product_id.contentEquals(productId)) {
                    useorder = result.data.get(i);
                    position = i;
                    break;
                }
            }
        }
        listener.onLoadTryFinished(result.status, result.msg, useorder, result.data, position);
    }
}
