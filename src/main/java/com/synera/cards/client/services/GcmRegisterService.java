/*
 * Keeps the device's Firebase messaging token registered with the card server, running as a
 * background intent job. onHandleIntent first checks "shouldRenewFcm", which defaults to true so a
 * first run renews. While it is set, the method deletes the current token and clears the flag once
 * the delete succeeds. Then, unless "successregister" is already true, it requests a token and
 * passes it to registerToken on REGISTER_EXECUTOR. registerToken is static so the foreground
 * variant can share it, and it sets "successregister" only when the server accepts the token, so a
 * rejected token is sent again on a later run.
 */
package com.synera.cards.client.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GcmRegisterService extends IntentService {
    /** Runs the server registration of a new token off the main thread. */
    public static final Executor REGISTER_EXECUTOR = Executors.newSingleThreadExecutor();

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
            try {
                // Tasks.await blocks until the delete finishes, which is allowed because
                // onHandleIntent runs on a worker thread. The flag is cleared only after a
                // successful delete, so a failed or interrupted delete is tried again next time.
                Tasks.await(FirebaseMessaging.getInstance().deleteToken());
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("shouldRenewFcm", false).commit();
            } catch (ExecutionException | InterruptedException e) {
                Log.d("mymy gcm service ", "delete token failed: " + e);
            }
            Log.d("mymy gcm service ", "deleteintance end");
        }
        Log.d("mymy gcm service ", "start check regist");
        boolean success = (PreferenceManager.getDefaultSharedPreferences(this))
                .getBoolean("successregister", false);
        if (!success){
            Log.d("mymy gcm service ", "start check regist success");
            // getToken returns at once and its listeners fire later, possibly after stopSelf. The
            // application context is captured instead of this service so the callback still holds
            // a usable context once the service is gone.
            Task<String> task = FirebaseMessaging.getInstance().getToken();
            Context context = getApplicationContext();
            task.addOnSuccessListener(REGISTER_EXECUTOR, token -> registerToken(context, token));
            task.addOnFailureListener(e -> Log.d("mymy gcm service ", "get token failed: " + e));
        }
        stopSelf();
    }

    /**
     * Sends the FCM token to the server (/v2_register_push); once the server answers OK,
     * "successregister" is stored so the token is not sent again. Runs on a worker thread.
     */
    public static void registerToken(Context context, String token) {
        Log.d("mymy gcm service ", "register token");
        if (new HostSync(context, Host.url).registerPush(token)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("successregister", true).commit();
        }
    }
}
