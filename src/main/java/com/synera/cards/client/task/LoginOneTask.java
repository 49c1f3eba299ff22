/*
 * Logs in with a single access token in the background. It reads "access_token" from the first
 * Bundle, passes it to myHost.OneLogin and tags the reply "onelogin". On a successful status it
 * records the current time as "lastsync" through UTIL.
 */
package com.synera.cards.client.task;

import android.content.Context;
import android.os.Bundle;

import com.synera.cards.client.utils.UTIL;

public class LoginOneTask extends myTask {

    public String accessToken;

    @Override
    public Bundle doInBackground(Bundle... params) {
        Bundle bundle = params[0];
        accessToken = bundle.getString("access_token");
        Bundle result = new Bundle();
        result.putBoolean("status", false);
        result.putString("msg", "Can not get One userid");
        result = myHost.OneLogin(accessToken);
        result.putString("task", "onelogin");
        if (result.getBoolean("status")) {
            UTIL.setMarkLong(mContext, "lastsync", System.currentTimeMillis());
        }

        // The superclass background step runs only after the result Bundle is complete.
        super.doInBackground(params);
        return result;
    }

    public LoginOneTask(Context context, myTask.TaskCallbacks callbacks) {
        super(context,callbacks);
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
