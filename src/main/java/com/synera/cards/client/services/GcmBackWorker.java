/*
 * A WorkManager task that refreshes or checks the Firebase Cloud Messaging registration, keeping
 * its state in the default shared preferences. While "shouldRenewFcm" is true, which is the
 * default when the key is absent, it deletes the current FCM token, hands completion to
 * GcmTokenDeleteCallback and clears the flag. Otherwise it fetches the token and registers it
 * through GcmRegisterService, but only while "successregister" is false.
 */
package com.synera.cards.client.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import app.account.GcmTokenDeleteCallback;

public class GcmBackWorker extends Worker {

    /**
     * Kept for preference access and passed to the registration call.
     */
    public final Context context;

    public GcmBackWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    public final void checkRegistration() {
        Log.d("mymy gcm service ", "start check regist");
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isSuccess = pref.getBoolean("successregister", false);
        if(!isSuccess){
            Log.d("mymy gcm service ", "start check regist success");
            Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
            // Registration runs on GcmRegisterService's executor rather than the main thread,
            // where Task listeners run by default.
            tokenTask.addOnSuccessListener(GcmRegisterService.REGISTER_EXECUTOR, token -> GcmRegisterService.registerToken(context, token));
            tokenTask.addOnFailureListener(e -> Log.d("mymy gcm service ", "get token failed: " + e));
        }
    }

    @NonNull
    @Override
    public final Result doWork() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean shouldRenewFcm = pref.getBoolean("shouldRenewFcm", true);
        if(shouldRenewFcm){
            Log.d("mymy gcm service ", "renew");
            Log.d("mymy gcm service ", "deleteintance");
            // The delete is asynchronous. The flag below is cleared straight away, not after the
            // callback, so a failed delete is not retried by later runs.
            Task<Void> deleteTask = FirebaseMessaging.getInstance().deleteToken();
            GcmTokenDeleteCallback firebaseListener = new GcmTokenDeleteCallback(this);
            deleteTask.addOnCompleteListener(firebaseListener);

            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean("shouldRenewFcm", false);
            edit.commit();
            Log.d("mymy gcm service ", "deleteintance end");
        }else{
            checkRegistration();
        }
        // The result is always success, even when the token tasks later fail, so WorkManager never
        // retries this work.
        return Result.success();
    }
}
