/*
 * Handles the Graph API reply that follows a Facebook login. It stores the user's email on the
 * WelcomeActivity, reading it from the reply object and falling back to the response's own JSON
 * when the object is null. If a Facebook user id is present, it packs the token, user id and app
 * id into a Bundle and runs a FacebookLoginTask through the activity's task fragment, attaching
 * the fragment first if needed. Otherwise it shows an alert and signs out of Facebook.
 */
package app.listeners;

import android.os.Bundle;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.WelcomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.FacebookLoginTask;
import app.cards.AppUtils;

/** Facebook email lookup callback. */
public final class FacebookEmailCallback implements GraphRequest.GraphJSONObjectCallback {
    /**
     * Supplies the WelcomeActivity whose Facebook fields (email, token, user id, app id) are read
     * and written here.
     */
    public final FacebookLoginCallback owner;

    public FacebookEmailCallback(FacebookLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompleted(JSONObject object, GraphResponse response) {


        WelcomeActivity activity = owner.activity;
        // Email is cleared first so a failed lookup never leaves an earlier value in place.
        // getString throws JSONException when "email" is absent; that is logged, email stays null
        // and login still goes on.
        activity.email = null;

        try {
            if (object == null) {
                if (response != null) {
                    JSONObject json = response.getJSONObject();
                    if (json != null) {
                        activity.email = json.getString("email");
                    }
                }
            } else {
                activity.email = object.getString("email");
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        // facebookUserId holds the Facebook user id; without it login is abandoned and the
        // Facebook session is ended.
        if (activity.facebookUserId != null) {
            Bundle par = new Bundle();
            par.putString("access_token", activity.facebookToken);
            par.putString("userid", activity.facebookUserId);
            // A null appId falls back to the app_id string resource.
            if (activity.appId != null) {
                par.putString("appid", activity.appId);
            } else {
                par.putString("appid", activity.getApplicationContext().
                        getString(R.string.app_id));
            }

            FacebookLoginTask task = new FacebookLoginTask(activity.context, activity.context);

            // attachTaskFragment may still leave taskFragment null, in which case the login task
            // is never started.
            if (activity.taskFragment == null) {
                activity.attachTaskFragment();
            }

            if (activity.taskFragment != null) {
                activity.taskFragment.startTask(par, task);
            }
        } else {
            AppUtils.showAlert(activity.self, "Cannot retrieve Facebook UID");
            LoginManager.getInstance().logOut();
        }
    }
}
