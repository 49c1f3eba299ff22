package com.synera.cards.client;

import android.content.Context;

import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import app.cards.AppUtils;

import app.core.ApiConfig;

import com.synera.cards.client.utils.Host;

public class MApplication extends MultiDexApplication {

    public static FirebaseAnalytics firebaseAnalytics;
    public MApplication() {
    }

    /**
     * Server URLs are set before the SDKs initialise and before super.onCreate, so later code
     * reads the resolved values.
     */
    public final void onCreate() {

        // The client JSON URL is worked out from baseUrl before baseUrl itself is replaced by the
        // resolved value.
        ApiConfig.clientJsonUrl = AppUtils.getBaseUrl(this, ApiConfig.baseUrl) + "clientjson";
        ApiConfig.baseUrl = AppUtils.getBaseUrl(this, ApiConfig.baseUrl);
        ApiConfig.baseUrlTrimmed = ApiConfig.baseUrl.substring(0, ApiConfig.baseUrl.length() - 1);
        ApiConfig.appUrl=AppUtils.getBaseUrl(this, ApiConfig.baseUrl) + "app";
        // Server URLs can be overridden from the "debugconfig" preferences
        ApiConfig.clientBaseUrl = this.getSharedPreferences("debugconfig", Context.MODE_PRIVATE).getString("clientbaseurl", ApiConfig.clientBaseUrl);
        ApiConfig.baseLoginUrl  = this.getSharedPreferences("debugconfig", Context.MODE_PRIVATE).getString("baseloginurl", ApiConfig.baseLoginUrl);
        // The register and forgot-password URLs both take the "baseloginurl" override, not the
        // fields they set.
        ApiConfig.registerUrl = this.getSharedPreferences("debugconfig", Context.MODE_PRIVATE).getString("baseloginurl", ApiConfig.baseLoginUrl) + "register";
        ApiConfig.forgotPasswordUrl = this.getSharedPreferences("debugconfig", Context.MODE_PRIVATE).getString("baseloginurl", ApiConfig.baseLoginUrl)  + "forgotpassword";
        ApiConfig.resolve();
        // Host's URLs follow the resolved values, so every server call reaches the configured server.
        Host.url_nos = ApiConfig.baseUrlTrimmed;
        Host.url_no = ApiConfig.baseUrl;
        Host.url = ApiConfig.clientJsonUrl;
        Host.url_app = ApiConfig.appUrl + "/";
        Host.app_user_url = ApiConfig.baseLoginUrl;
        Host.url_client = ApiConfig.clientBaseUrl;
        Host.new_account_url = ApiConfig.registerUrl;
        Host.forgot_pass_url = ApiConfig.forgotPasswordUrl;
        // the map service, the profile images and the One-ID sign-in have their own settings
        Host.search_url = this.getSharedPreferences("debugconfig", Context.MODE_PRIVATE).getString("searchurl", Host.search_url);
        Host.map_url = this.getSharedPreferences("debugconfig", Context.MODE_PRIVATE).getString("mapurl", Host.map_url);
        Host.avatar_url = this.getSharedPreferences("debugconfig", Context.MODE_PRIVATE).getString("avatarurl", Host.avatar_url);
        Host.oneUrl = this.getSharedPreferences("debugconfig", Context.MODE_PRIVATE).getString("oneurl", Host.oneUrl);

        FacebookSdk.sdkInitialize(this.getApplicationContext());
        // No google-services plugin here: Firebase starts from the app's own options (placeholders).
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(getApplicationContext(), new FirebaseOptions.Builder()
                    .setApplicationId("1:000000000000:android:0000000000000000")
                    .setApiKey("AIza00000000000000000000000000000000000")
                    .setProjectId("synera-cards")
                    .setGcmSenderId("000000000000")
                    .build());
        }
        super.onCreate();

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Turns analytics collection on at startup. Crashlytics is not in the build; this call
        // turns on the data collection the app asks for.
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        // Messaging starts with auto-init on, so its token and topic sync run at startup.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // The try block keeps startup going if WorkManager is already initialised or its setup
        // throws.
        try {
            Configuration config = new Configuration.Builder()
                    .setMinimumLoggingLevel(android.util.Log.INFO)
                    .build();
            WorkManager.initialize(getApplicationContext(), config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
