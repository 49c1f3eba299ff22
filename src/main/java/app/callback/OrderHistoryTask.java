package app.callback;

import android.content.DialogInterface;
import android.os.AsyncTask;

import app.cards.CardRepository;

import com.synera.cards.client.models.CartUpdateResponse;
import com.synera.cards.client.models.OrderHistoryViewmodel;

/**
 * Every field must be set before execute. Client is used without a null check, and the result goes
 * to orderViewModel only if that is set.
 */
public final class OrderHistoryTask extends AsyncTask implements DialogInterface.OnDismissListener {
    public CardRepository client;
    public String userId;
    public String token;
    public String orderNo;
    public OrderHistoryViewmodel orderViewModel;
    /**
     * This listener is a no-op, so dismissing the dialog does not stop the order fetch.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {

    }

    @Override
    public final Object doInBackground(Object[] params) {
        return client.fetchCartOrder(userId,token,orderNo);
    }



    @Override
    public final void onPostExecute(Object response) {
        CartUpdateResponse response1 = (CartUpdateResponse)response;
        if(orderViewModel!=null)
        {
            orderViewModel.onGetOrderFinish(response1);
        }
    }
}
