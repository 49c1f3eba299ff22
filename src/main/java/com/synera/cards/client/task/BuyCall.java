/*
 * Places a credit purchase order off the UI thread and reports the outcome to an OnBuyListener.
 * onPreExecute shows the buy progress, and doInBackground sends the card and price ids from the
 * CreditsPrice to HostSync.createOrder. onPostExecute then hides the progress before calling
 * exactly one of buySuccess or buyFail.
 */
package com.synera.cards.client.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.synera.cards.client.models.CreditsPrice;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;

public class BuyCall extends AsyncTask<Integer,Integer,Bundle> {
    public final HostSync hostSync;
    public final CreditsPrice creditsPrice;
    public final OnBuyListener listener;

    /**
     * Called from onPreExecute and onPostExecute, so on the UI thread; buySuccess receives the
     * "web" and "app" strings from the order reply.
     */
    public interface OnBuyListener {
        void setShowBuyProgress();
        void setHideBuyProgress();
        void buyFail(String msg);
        void buySuccess(String web, String app);
    }

    @Override
    public Bundle doInBackground(Integer... params) {
        return hostSync.createOrder(creditsPrice.card_id, creditsPrice.cdid, creditsPrice.cdpid);
    }

    @Override
    public void onPostExecute(Bundle result) {
        listener.setHideBuyProgress();
        // Bundle.getBoolean yields false when "status" is absent, so a reply without it goes to
        // buyFail.
        if (result.getBoolean("status")) {
            listener.buySuccess(result.getString("web"), result.getString("app"));
        } else {
            listener.buyFail(result.getString("msg"));
        }
    }

    public BuyCall(Context context, CreditsPrice creditsPrice, OnBuyListener listener) {
        this.creditsPrice = creditsPrice;
        hostSync = new HostSync(context, Host.url);
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        listener.setShowBuyProgress();
        super.onPreExecute();
    }
}
