/*
 * Runs on an IntentService worker thread. It asks the server whether this app version must upgrade
 * or may go online, and records the answer in the default shared preferences. When a network is
 * available, it posts the installed version name, the platform and the repository's app version to
 * a check-version endpoint. It folds the reply's name/value results into a bit mask and also
 * stores the consent, profile-completion and full-name fields, broadcasting an action after each
 * one. The mask then sets the "online" and "upgrade" preferences, and a forced upgrade also opens
 * the welcome screen and broadcasts a logout.
 */
package com.synera.cards.client.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.WelcomeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cards.AppUtils;
import app.cards.CardRepository;

import app.core.ApiConfig;

public class CheckVersionService extends IntentService {

    public CheckVersionService(){
        // The string passed to IntentService names its worker thread.
        super("LoadFeedService");
    }
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        // With no network (type -1), nothing is requested and no preference is changed.
        if( AppUtils.getNetworkType( this ) != -1 ){
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            String token = pref.getString("token", null);
            CardRepository repository = new CardRepository(this, ApiConfig.apiUrl);
            // bit 0x01: forced upgrade, bit 0x10: online disabled
            int flag = 0x10;
            try {
                PackageInfo packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = packageInfo.versionName;
                String[] params = CardRepository.versionKeys;
                String[] values = new String[]{version,"android",repository.appVersion};
                JSONObject jsonObj = repository.requestJson(params, "/v2_check_version", values );
                if(jsonObj != null) {
                    // Any msg other than "OK" leaves flag at its starting value of 0x10. A missing
                    // "msg" key throws a JSONException, which is caught below.
                    if (jsonObj.getString("msg").contentEquals("OK")) {
                        JSONArray results = jsonObj.getJSONArray("result");
                        // Bits are only set for the value "Y", and unknown names are ignored. For
                        // example, force_upgrade=Y with disable_online=N gives 0x01.
                        int result = 0;
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject item = results.getJSONObject(i);
                            String res_name  = item.getString("name");
                            String res_value = item.getString("value");
                            if (res_name.contentEquals("force_upgrade")) {
                                if (res_value.contentEquals("Y")) {
                                    result |= 0x01;
                                }
                            } else if (res_name.contentEquals("disable_online")) {
                                if (res_value.contentEquals("Y")) {
                                    result |= 0x10;
                                }
                            }
                        }

                        //consent
                        if(jsonObj.has("consent") && CardRepository.getToken(this) != null){
                            // Consent and profile state are only applied when CardRepository
                            // reports a stored token.
                            boolean consent = jsonObj.getString("consent").equalsIgnoreCase("Y");
                            AppUtils.setConsentComplete(this, consent );
                            AppUtils.sendAction(this, "update_consent");
                        }
                        if(jsonObj.has("profile_complete") && CardRepository.getToken(this) != null){
                            // org.json's getBoolean accepts a boolean or the strings
                            // "true"/"false". Any other value throws, which skips every step after
                            // it, including flag = result.
                            boolean profile_complete = jsonObj.getBoolean("profile_complete");
                            SharedPreferences pref_profile = PreferenceManager.getDefaultSharedPreferences(this);
                            SharedPreferences.Editor edit_profile = pref_profile.edit();
                            edit_profile.putBoolean("profileComplete", profile_complete);
                            edit_profile.commit();
                            AppUtils.sendAction(this, "update_profile");
                        }
                        if(jsonObj.has("fullname")){
                            String fullname = jsonObj.getString("fullname");
                            AppUtils.setUsername(this, jsonObj.getString("fullname"));
                            AppUtils.sendAction(this, "update_fullname");
                        }
                        // Only an OK reply can clear "online" here, before the flag checks below
                        // run.
                        if ((result & 0x10) != 0) {
                            pref.edit().putBoolean("online", false).commit();
                        }
                        // This line is only reached when the whole reply parsed. An exception
                        // anywhere above keeps flag at 0x10, so "online" is left as it was.
                        flag = result;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // "online" is set to true here; an OK reply that disables online clears it above.
            if ((flag & 0x10) == 0) {
                // This only runs when the server replied OK without disable_online=Y.
                SharedPreferences pref_online = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor edit_online = pref_online.edit();
                edit_online.putBoolean("online", true);
                edit_online.commit();
            }
            // Bit 0x01 is clear in the starting flag, so a failed or non-OK check sets "upgrade"
            // to false and never forces an upgrade.
            if ( (flag & 0x01) == 0 ) {
                SharedPreferences pref_upgrade = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor edit_upgrade = pref_upgrade.edit();
                edit_upgrade.putBoolean("upgrade", false);
                edit_upgrade.commit();
            } else {
                SharedPreferences pref_upgrade = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor edit_upgrade = pref_upgrade.edit();
                edit_upgrade.putBoolean("upgrade", true);
                edit_upgrade.commit();
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
                // context rather than an activity.
                Intent dialogIntent = new Intent(this, WelcomeActivity.class);
                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialogIntent.putExtra("dialog", "ddd");
                startActivity(dialogIntent);
                // Receivers must match both this action and the category taken from the account
                // authority string.
                Intent intent_logout = new Intent();
                intent_logout.setAction("com.synera.cards.client.LOGOUT");
                intent_logout.addCategory(getString(R.string.account_authority));
                sendBroadcast(intent_logout);
            }

        }
    }
}
