/*
 * Loader that asks the server through HostSync to confirm a point use for a transaction id and
 * token, reducing the reply to a Boolean.
 */
package com.synera.cards.client.loaders;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;

import org.json.JSONObject;

public class ConfirmLoader extends AsyncTaskLoader<Boolean> {

    public final Context context;
    public final String transactionId, token;

    public ConfirmLoader(Context context, String transactionId, String token) {
        super(context);
        this.context = context;
        this.transactionId = transactionId;
        this.token = token;
    }

    @Override
    public void onStartLoading() {
        forceLoad();
    }

    @Override
    public Boolean loadInBackground() {
        try {
            HostSync api = new HostSync(context, Host.url);
            JSONObject data = api.confirmUsePoint(transactionId, token);
            // Only a JSON code of exactly 200 counts as success. Any other code, a missing key, a
            // null reply or any other thrown exception falls through to false.
            if (data.getInt("code") == 200) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
