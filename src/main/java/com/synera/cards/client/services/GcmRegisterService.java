package com.synera.cards.client.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import registration.RegisterSuccessListener;

import tasks.BarcodeScanTask;
import tasks.RegisterCompleteHandler;
import tasks.ScanOptions;

public class GcmRegisterService extends IntentService {
    public GcmRegisterService serviceInstance;

    public GcmRegisterService() {
        super("gcmregisterservice");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        serviceInstance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Log.d("mymy gcm service ", "start");
        boolean shouldRenew = (PreferenceManager.getDefaultSharedPreferences(this))
                .getBoolean("shouldRenewFcm", true);
        if (shouldRenew) {
            Log.d("mymy gcm service ", "renew");
            Log.d("mymy gcm service ", "deleteintance");
            FirebaseMessaging.d().b();
            Log.d("mymy gcm service ", "deleteintance end");
        }
        Log.d("mymy gcm service ", "start check regist");
        boolean success = (PreferenceManager.getDefaultSharedPreferences(this))
                .getBoolean("successregister", false);
        if (!success){
            Log.d("mymy gcm service ", "start check regist success");
            ScanOptions task = FirebaseMessaging.d().g();
            task.addListener(BarcodeScanTask.EXECUTOR, new RegisterCompleteHandler(this, 3));
            task.addCallback(new RegisterSuccessListener());
        }
        stopSelf();
    }
}
