package com.synera.cards.client;

import android.content.Context;
import android.provider.Settings;

import com.facebook.FacebookSdk;

import java.util.concurrent.Executors;

import backend.BackendServer;

/**
 * The app as it runs, pointed at the backend stand-in: the server starts once, and the debugconfig
 * settings MApplication.onCreate reads (baseurl, clientbaseurl, baseloginurl, searchurl, mapurl,
 * avatarurl, oneurl) name it. The provider's database helper is static: each app starts with a fresh one.
 */
public class BackendApp extends MApplication {
    public static BackendServer server;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            if (server == null) {
                server = BackendServer.start(0);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // the Facebook SDK's install ping waits forever for the advertising-id service, which
        // Robolectric never binds: keep those waits off AsyncTask's pool, which the app's tasks use
        FacebookSdk.setExecutor(Executors.newCachedThreadPool());
        app.cards.CardDatabase.instance = null;
        // a device always has an id; Robolectric's has none until one is set
        Settings.Secure.putString(base.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        base.getSharedPreferences("debugconfig", Context.MODE_PRIVATE).edit()
                .putString("baseurl", server.baseUrl())
                .putString("clientbaseurl", server.baseUrl())
                .putString("baseloginurl", server.baseUrl())
                .putString("searchurl", server.baseUrl())
                .putString("mapurl", server.baseUrl())
                .putString("avatarurl", server.baseUrl())
                .putString("oneurl", server.baseUrl())
                .commit();
    }
}
