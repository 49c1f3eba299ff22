/*
 * Performs a third-party login in the background. It reads an access token, user id and app id
 * from the first bundle, sends them with device details to /v2_login_third_party, and returns a
 * bundle tagged "loginfacebook". On an "OK" reply it stores token, uid and user, records consent
 * when sent, resets the change marker and flags a new sync.
 */
package app.callback;

import android.content.Context;
import android.os.Bundle;

import com.synera.cards.akiyoshi.R;

import app.cards.AppUtils;
import app.cards.CardRepository;

import org.json.JSONException;
import org.json.JSONObject;

import com.synera.cards.client.utils.Phone;

public final class FacebookLoginTask extends BaseTask {
	/**
	 * Refilled from the incoming bundle on each runTask call. Each of the three is null when its
	 * key is absent.
	 */
	public String accessToken;
	public String userId;
	public String appId;

	public FacebookLoginTask(Context context, TaskCallback callback) {
		super(context, callback);
	}

	@Override
	public Object runTask(Bundle[] params) {
		Bundle bundle = params[0];
		accessToken = bundle.getString("access_token");
		userId = bundle.getString("userid");
		appId = bundle.getString("appid");
		
		// this error bundle is built but not returned; the login request is sent anyway
		if (userId == null || accessToken == null) {
			Bundle error = new Bundle();
			error.putBoolean("status", false);
			if (userId == null) {
				error.putString("msg", "Can not get Facebook userid");
			} else if (accessToken == null) {
				error.putString("msg", "Can not get Facebook access token");
			}
		}
		// Seven positional values must match the order of loginKeys: token, user id,
		// "fb", device model, device name, OS version, app id.
		String[] values = new String[7];
		values[0] = accessToken;
		values[1] = userId;
		values[2] = "fb";
		Context appContext = client.context;
		Bundle b = new Bundle();
		try {
			values[3] = Phone.INSTANCE.getDeviceName();
			values[4] = Phone.INSTANCE.getDeviceUserName();
			values[5] = Phone.INSTANCE.getDeviceOS();
			values[6] = appId;
			JSONObject obj = client.requestJson(CardRepository.loginKeys,
					"/v2_login_third_party", values);
			if (obj != null) {
				String msg = obj.getString("msg");
				if (msg != null && msg.contentEquals("OK")) {
					b.putString("token", obj.getString("token"));
					b.putString("uid", obj.getString("uid"));
					b.putString("user", obj.getString("user"));
					if (obj.has("consent")) {
						// Consent counts as complete only for "Y" in either letter case. An absent
						// key leaves the stored setting unchanged.
						AppUtils.setConsentComplete(appContext, obj.getString("consent").equalsIgnoreCase("Y"));
					}
					b.putBoolean("status", true);
					client.saveLastChanged(0);
					AppUtils.setNewSync(appContext, true);
				} else {
					// On failure "token" holds the error text, not a token, so callers must read
					// "status" first.
					b.putString("token", appContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
					b.putBoolean("status", false);
				}
			} else {
				b.putString("token", appContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
				b.putBoolean("status", false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			b.putBoolean("status", false);
		}
		b.putString("task", "loginfacebook");
		if (b.getBoolean("status")) {
			// The last-sync time is recorded only when status ended true.
			AppUtils.setLastSync(context, System.currentTimeMillis());
		}
		return b;
	}
}
