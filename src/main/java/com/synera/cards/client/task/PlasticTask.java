/*
 * Binds or unbinds a plastic to a card in the background, choosing by the "isbind" flag in the
 * first Bundle. The server reply is tagged with TASK and echoes back the plastic and the flag, so
 * the callbacks can tell which operation finished and on which plastic.
 */
package com.synera.cards.client.task;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class PlasticTask extends myTask<Bundle> {

    public static final String TASK = "bindplastic";

    @Override
    public Bundle doInBackground(Bundle... params) {
        Bundle bundle = params[0];
        String card_id = bundle.getString("card_id");
        String plastic = bundle.getString("plastic");
        boolean isProfile = bundle.getBoolean("profile");
        Log.d("mymy plastictask", card_id+";"+plastic);
        boolean isBind = bundle.getBoolean("isbind");
        Bundle result;

        // Only binding passes the "profile" flag; unbinding uses just the card id and plastic, so
        // isProfile has no effect then.
        if (isBind) {
            result = myHost.bindPlastic(card_id, plastic, isProfile);
        }
        else {
            result = myHost.unbindPlastic(card_id, plastic);

        }
        result.putString("task", TASK);
        result.putString("plastic", plastic);
        result.putBoolean("isbind", isBind);
        super.doInBackground(params);
        return result;
    }

    public PlasticTask(Context context, TaskCallbacks callbacks) {
        super(context, callbacks);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
