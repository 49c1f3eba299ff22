/*
 * Places a cart order through HostSync.PlaceOrder on a worker thread and hands the
 * CartUpdateResponse to an OnPlaceOrderListener on completion. It takes the same order ids as
 * LinePlaceOrderTask but yields a cart update response rather than a LineResponse. All of its
 * inputs, including extraInfo, are final and set once in the constructor, and its HostSync is
 * built from the supplied Context and Host.url.
 */
package com.synera.cards.client.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.synera.cards.client.models.CartUpdateResponse;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;

public class PlaceOrderTask extends AsyncTask<Integer, Integer, CartUpdateResponse> implements DialogInterface.OnDismissListener {

    public interface OnPlaceOrderListener{
        /**
         * Called from onPostExecute, on the UI thread, with whatever PlaceOrder returned.
         */
        void onPlaceorderFinish(CartUpdateResponse response);
    }
    public static final String TASK = "getShopCategory";
    public final String cdid;
    public final String cardId;
    public final HostSync hostSync;
    public final String lineId;
    public final String ooi;
    public final String extraInfo;
    public final String cdpid;
    public final OnPlaceOrderListener listener;

    @Override
    public CartUpdateResponse doInBackground(Integer... params) {
        return hostSync.PlaceOrder(cardId,cdid,ooi,cdpid,lineId,extraInfo);
    }

    @Override
    public void onPostExecute(CartUpdateResponse data) {
        // Without a listener the response is discarded.
        if(listener!=null) listener.onPlaceorderFinish(data);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Parameter order puts extraInfo before context, unlike LinePlaceOrderTask, so check positional
     * arguments carefully.
     */
    public PlaceOrderTask(String cardId, String cdid,String cdpid,String lineId,String ooi,String extraInfo,Context context,OnPlaceOrderListener listener){
        this.listener =listener;
        this.hostSync = new HostSync(context, Host.url);
        this.cardId=cardId;
        this.cdid=cdid;
        this.cdpid=cdpid;
        this.lineId=lineId;
        this.ooi=ooi;
        this.extraInfo=extraInfo;

    }

}
