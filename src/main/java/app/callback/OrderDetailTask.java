package app.callback;

import android.content.DialogInterface;
import android.os.AsyncTask;

import app.cards.CardRepository;

import com.synera.cards.client.models.CartUpdateResponse;
import com.synera.cards.client.models.OrderHistoryViewmodel;

/**
 * Every field must be set before execute. Repository is used without a null check, and the result goes
 * to viewModel only if that is set.
 */
public final class OrderDetailTask extends AsyncTask implements DialogInterface.OnDismissListener {
    public CardRepository repository;
    public String cardId;
    public String orderId;
    public String orderNo;
    public OrderHistoryViewmodel viewModel;
    /**
     * This listener is a no-op, so dismissing the dialog does not stop the order fetch.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {

    }

    @Override
    public final Object doInBackground(Object[] params) {
        return repository.fetchCartOrder(cardId,orderId,orderNo);
    }



    @Override
    public final void onPostExecute(Object response) {
        CartUpdateResponse response1 = (CartUpdateResponse)response;
        if(viewModel!=null)
        {
            viewModel.onGetOrderFinish(response1);
        }
    }
}
