/*
 * Binds a referer to a card in the background. It reads "card_id" and "referer" from the first
 * Bundle, calls myHost.bindReferer, and returns the reply tagged with TASK and carrying the
 * referer back for the callbacks.
 */
package com.synera.cards.client.task;

import android.content.Context;
import android.os.Bundle;

public class RefererTask extends myTask<Bundle> {

    public static final String TASK = "bindreferer";

    @Override
    public Bundle doInBackground(Bundle... params) {
        Bundle bundle = params[0];
        String card_id = bundle.getString("card_id");
        String referer = bundle.getString("referer");
        Bundle result;
        result = myHost.bindReferer(card_id, referer);
        result.putString("task", TASK);
        result.putString("referer", referer);
        super.doInBackground(params);
        return result;
    }

    public RefererTask(Context context, TaskCallbacks callbacks) {
        super(context, callbacks);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
