/*
 * Logs in with Facebook credentials in the background and returns the server's reply Bundle tagged
 * "loginfacebook". The caller supplies "access_token", "userid" and "appid" in the first Bundle.
 * These are stored in fields and passed to myHost.FacebookLogin. A successful reply stamps the
 * current time as "lastsync" through UTIL before the superclass background step runs.
 */
package com.synera.cards.client.task;

import android.content.Context;
import android.os.Bundle;

import com.synera.cards.client.utils.UTIL;

public class LoginFacebookTask extends myTask {

    public String accessToken;
    public String appId;
    public String userId;

    @Override
    public Bundle doInBackground(Bundle... params) {
        Bundle bundle = params[0];
        accessToken = bundle.getString("access_token");
        userId = bundle.getString("userid");
        appId = bundle.getString("appid");
        if (userId == null || accessToken == null) {
            Bundle result = new Bundle();
            result.putBoolean("status", false);

            if (userId == null) {
                result.putString("msg", "Can not get Facebook userid");
            } else if (accessToken == null) {
                result.putString("msg", "Can not get Facebook access token");
            }
        }

        Bundle result = myHost.FacebookLogin(accessToken, userId, appId);
        result.putString("task", "loginfacebook");
        // Only a reply with status true updates "lastsync"; a failed login leaves the previous
        // timestamp in place.
        if (result.getBoolean("status")) {
            UTIL.setMarkLong(mContext, "lastsync", System.currentTimeMillis());
        }

        super.doInBackground(params);
        return result;

    }

    public LoginFacebookTask(Context context, myTask.TaskCallbacks callbacks) {
        super(context,callbacks);
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

}
