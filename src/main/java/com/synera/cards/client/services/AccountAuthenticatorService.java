package com.synera.cards.client.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.account.AccountAuthenticator;

/**
 * The service Android binds for the app's account type (action
 * android.accounts.AccountAuthenticator): it hands out the binder of AccountAuthenticator.
 * AccountAuthenticator posts the work it must do on the main thread to handler.
 */
public class AccountAuthenticatorService extends Service {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public AccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new AccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
