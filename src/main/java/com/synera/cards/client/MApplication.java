package com.synera.cards.client;

import android.content.SharedPreferences;

import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.facebook.FacebookSdk;
import com.facebook.appevents.b_2;
import com.google.android.gms.internal.measurement.i1_2;
import com.google.android.gms.internal.measurement.w0_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import h6.c_2;

import l6.t_2;

import n5.i;

import app.cards.AppUtils;

import config.ApiConfig;

import y5.f;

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
        ApiConfig.clientBaseUrl = this.getSharedPreferences("debugconfig", 0).getString("clientbaseurl", ApiConfig.clientBaseUrl);
        ApiConfig.baseLoginUrl  = this.getSharedPreferences("debugconfig", 0).getString("baseloginurl", ApiConfig.baseLoginUrl);
        // The register and forgot-password URLs both take the "baseloginurl" override, not the
        // fields they set.
        ApiConfig.registerUrl = this.getSharedPreferences("debugconfig", 0).getString("baseloginurl", ApiConfig.baseLoginUrl) + "register";
        ApiConfig.forgotPasswordUrl = this.getSharedPreferences("debugconfig", 0).getString("baseloginurl", ApiConfig.baseLoginUrl)  + "forgotpassword";

        FacebookSdk.sdkInitialize(this.getApplicationContext());
        f.f(getApplicationContext());
        super.onCreate();

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        i1_2 mFirebaseAnalytics =firebaseAnalytics.a;
        // Turns analytics collection on at startup.
        mFirebaseAnalytics.b(new w0_2(mFirebaseAnalytics, Boolean.valueOf(true)));

        c_2 firebaseCrashlytics = (c_2) f.c().b(c_2.class);
        if (firebaseCrashlytics != null) {
            t_2 crashlyticsCore = firebaseCrashlytics.a.b;
            Boolean bool = Boolean.valueOf(true);
            // Turns Crashlytics data collection on, stores the flag in preferences, and keeps the
            // pending task consistent with the current enabled state.
            synchronized (crashlyticsCore) {
                crashlyticsCore.c = false;
                crashlyticsCore.i = bool;
                SharedPreferences.Editor edit = ((SharedPreferences) crashlyticsCore.d).edit();
                edit.putBoolean("firebase_crashlytics_collection_enabled", true);
                edit.apply();
                synchronized (crashlyticsCore.f) {
                    if (crashlyticsCore.a()) {
                        if (!crashlyticsCore.b) {
                            ((i) crashlyticsCore.g).d(null);
                            crashlyticsCore.b = true;
                        }
                    } else if (crashlyticsCore.b) {
                        crashlyticsCore.g = new i();
                        crashlyticsCore.b = false;
                    }
                }
            }
        } else {
            // Without Crashlytics, startup fails on purpose instead of continuing silently.
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }

        FirebaseMessaging.d().h.p(new b_2(21));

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
