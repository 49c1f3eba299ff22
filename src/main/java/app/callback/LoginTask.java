/*
 * Performs a username and password login against the card server and returns a Bundle that the
 * caller reads by status. A reply whose msg is OK stores the token, resets the last-changed
 * marker, records consent when it is sent and flags a new sync. Any other outcome sets status
 * false with a reason. The client used here is the one BaseTask creates in onPreExecute.
 */
package app.callback;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.cards.AppUtils;
import app.cards.CardRepository;
import com.synera.cards.client.utils.Phone;

import com.synera.cards.akiyoshi.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginTask extends BaseTask
{
    public String username;
    public String password;
    public LoginTask(Context context, TaskCallback callback)
    {
        super(context, callback);
    }
    @Override
    public final Bundle runTask(Bundle... params) {
        username = params[0].getString("user");
        password = params[0].getString("pass");
        Context context = client.context;
        String[] keys = {"user", "pass", "mode", "uuid", "model", "device_name", "os_version", "custom_id"};
        // The password is sent as its MD5 hex digest. Values pair with keys by position, so both
        // arrays must keep the same order.
        String[] values = {username, CardRepository.md5Hex(password), "slogin", client.deviceUuid, Phone.INSTANCE.getDeviceName(), Phone.INSTANCE.getDeviceUserName(), Phone.INSTANCE.getDeviceOS(), client.appVersion};
        String rawJson = client.httpRequest(client.baseUrl + "/v2_login", client.buildRequestBody(keys, "login", values));
        Bundle b = new Bundle();
        if(rawJson==null)
        {

            // When there is no reply, the network error text goes under token rather than msg, so
            // callers reading msg find nothing.
            b.putString("token",context.getResources().getString(R.string.MSG_NETWORK_ERROR));
            b.putBoolean("status",false);
        }
        else
        {
            try
            {
                Log.d("mymy output","response received");
                JSONObject json = new JSONObject(rawJson);

                String msg = json.getString("msg");
                Log.d("mymy output2", msg);
                if (!msg.contentEquals("OK"))
                {
                    Log.d("mymy  not equal OK", "no ok");
                    b.putString("msg", msg);
                    b.putBoolean("status", false);
                }
                else
                {
                    Log.d("mymy  equal OK"," ok");
                    String token =json.getString("token");
                    Log.d("mymy Login","token received");
                    AppUtils.setToken(context,token);
                    String uid = json.getString("uid");
                    b.putString("token", token);
                    b.putString("uid",uid);
                    b.putString("user",json.getString("user"));
                    b.putBoolean("status", true);
                    Log.d("mymy  equal OK"," ok before");
                    client.saveLastChanged(0);
                    if (json.has("consent"))
                    {
                        // Consent counts as complete only for Y in any letter case. Without a
                        // consent key the stored setting is left unchanged.
                        AppUtils.setConsentComplete(context, json.getString("consent").equalsIgnoreCase("Y"));
                    }
                    AppUtils.setNewSync(context,true);
                }


            } catch (JSONException e)
            {

                Log.d("mymy json exception error", e.getMessage());
                e.printStackTrace();
                b.putBoolean("status",false);
                // The reply is parsed again to recover its msg, and if that also fails, the
                // exception text becomes the message.
                try
                {
                    JSONObject json = new JSONObject(rawJson);

                    b.putString("msg",json.getString("msg"));
                }
                catch (JSONException e1)
                {
                    b.putString("msg",e1.getMessage());
                }

            }
        }
        // The plain password and task login are added on every path, success or failure.
        b.putString("pass",password);
        b.putString("task","login");
        if(b.getBoolean("status"))
        {

        }

        return b;
    }

    @Override
    public final Object doInBackground(Bundle... params)
    {
        return runTask(params);
    }


}
