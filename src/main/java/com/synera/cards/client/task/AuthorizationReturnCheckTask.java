/*
 * Checks a URL on the server in the background and reports whether its JSON reply says it
 * succeeded. The caller passes the URL in the first Bundle under ARG_URL. The returned Bundle
 * carries that URL, a "status" flag and the TASK name for the callbacks handed to myTask.
 */
package com.synera.cards.client.task;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizationReturnCheckTask extends myTask<Bundle> {

    public static final String TASK = "authorizationretuncheck";
    public static final String ARG_URL = "CardID";

    @Override
    public Bundle doInBackground(Bundle... params) {
        Bundle bundle = params[0];
        String url = bundle.getString(ARG_URL);

        // The result Bundle starts out with the URL under "url".
        Bundle result = new Bundle();
        result.putString("url", url);
        JSONObject json = myHost.getJsonUrl(url);
        try {
            // A reply such as {"success":true} gives status true, while a reply with no "success"
            // key throws JSONException and lands in the catch as status false.
            result.putBoolean("status", json.getBoolean("success"));
        } catch (JSONException e) {
            result.putBoolean("status",false);
            e.printStackTrace();
        }
        result.putString("task", TASK);
        return result;
    }

    public AuthorizationReturnCheckTask(Context context, TaskCallbacks callbacks){
        super(context,callbacks);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
