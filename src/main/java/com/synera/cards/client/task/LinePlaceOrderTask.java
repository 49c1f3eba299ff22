/*
 * Places an order through HostSync.LinePlaceOrder on a worker thread and hands the resulting
 * LineResponse to an OnPlaceOrderListener. Every order id and the extra info are fixed at
 * construction, so one instance describes exactly one order. Its HostSync is built from the given
 * Context and Host.url.
 */
package com.synera.cards.client.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.synera.cards.client.models.LineResponse;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;

public class LinePlaceOrderTask extends AsyncTask<Integer,Integer, LineResponse> implements DialogInterface.OnDismissListener {
    public interface OnPlaceOrderListener{
        void onPlaceorderFinish(LineResponse lineResponse);
    }
    public static final String TASK = "getShopCategory";
    public final String cdid;
    public final String cardId;
    public final HostSync hostSync;
    public final String lineId;
    public final String ooi;
    /**
     * Starts as an empty string, but the constructor always overwrites it with ext exactly as
     * passed, so that value is what LinePlaceOrder receives.
     */
    public String extraInfo="";
    public final String cdpid;
    public final OnPlaceOrderListener listener;

    @Override
    public LineResponse doInBackground(Integer... params) {
        return hostSync.LinePlaceOrder(cardId,cdid,ooi,cdpid,lineId,extraInfo);
    }

    @Override
    public void onPostExecute(LineResponse data) {
        // A null listener is allowed; the response is then dropped.
        if(listener!=null) listener.onPlaceorderFinish(data);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    public LinePlaceOrderTask(String cardId, String cdid, String cdpid, String lineId, String ooi, Context context, String ext, OnPlaceOrderListener listener){
        this.listener =listener;
        this.hostSync = new HostSync(context, Host.url);
        this.cardId=cardId;
        this.cdid=cdid;
        this.cdpid=cdpid;
        this.lineId=lineId;
        this.ooi=ooi;
        this.extraInfo=ext;

    }

}
