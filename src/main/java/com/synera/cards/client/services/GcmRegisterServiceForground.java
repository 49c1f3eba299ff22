/*
 * Foreground variant of the token registration service: it shows a notification while it runs and
 * repeats the renew-then-register sequence, reusing the other service's executor and
 * registerToken. onCreate builds a notification channel and a notification, calls startForeground
 * before any intent is handled, and marks foregroundRunning true. Unlike the plain service,
 * onHandleIntent does not wait for the token delete. checkRegistration runs from the delete task's
 * completion listener whether the delete succeeded or failed, while the renew flag is cleared
 * straight away.
 */
package com.synera.cards.client.services;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.synera.cards.akiyoshi.R;

public class GcmRegisterServiceForground extends IntentService{
    public GcmRegisterServiceForground serviceInstance;
    /**
     * Static, so it can be read without a service instance. It is set true in onCreate and reset
     * to false only in checkRegistration, just before the service stops itself.
     */
    public static Boolean foregroundRunning = false;

    @Override
    public void onCreate() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        int icon = R.drawable.ic_launcher_white;
        CharSequence tickerText = "";

        CharSequence contentTitle = "";
        long when = 0;

        String CHANNEL_ONE_ID = "my_channel_01";
        String CHANNEL_ONE_NAME = "Cards Notification";
        String detail = "Register push token";

        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // Creating a channel whose id already exists does not add a second channel, so repeating
        // this on every onCreate is allowed. The builder below must use the same channel id for
        // the notification to appear.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                CHANNEL_ONE_NAME, importance);
        notificationChannel.setDescription(CHANNEL_ONE_NAME);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(true);
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        notificationManager.createNotificationChannel(notificationChannel);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ONE_ID)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        builder
                .setSmallIcon(icon).setTicker(tickerText).setWhen(when)
                .setAutoCancel(true).setContentTitle(contentTitle)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(detail))
                .setColor(getResources().getColor(R.color.accent))
                .setVibrate( new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                .setLights(Color.RED, 1000, 500)
                .setContentText(detail)
                .setContentTitle(contentTitle);
        // The notification goes up in onCreate, ahead of any intent handling, under id 1;
        // onDestroy removes it through stopForeground(true).
        startForeground(1, builder.build());

        foregroundRunning = true;
        super.onCreate();
        serviceInstance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    public GcmRegisterServiceForground() {
        super("gcmregisterservice");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Log.d("mymy gcm service ", "start");
        boolean shouldRenew = (PreferenceManager.getDefaultSharedPreferences(this))
                .getBoolean("shouldRenewFcm", true);
        if (shouldRenew) {
            Log.d("mymy gcm service ", "renew");
            Log.d("mymy gcm service ", "deleteintance");
            // The completion listener runs on the main thread and fires on failure as well as
            // success, so checkRegistration may run after onHandleIntent has already returned.
            FirebaseMessaging.getInstance().deleteToken()
                    .addOnCompleteListener(deleted -> checkRegistration());
            // The renew flag is cleared immediately, without waiting for the delete result, so a
            // delete that fails is not attempted again on a later run.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("shouldRenewFcm", false);
            editor.commit();
            Log.d("mymy gcm service ", "deleteintance end");
        }else {
            checkRegistration();
        }
    }
    /**
     * Reads "successregister" and, only when it is false, requests a token for the shared
     * registerToken. The reset of foregroundRunning and stopSelf happen only on that branch.
     */
    public void checkRegistration(){
        Log.d("mymy gcm service ", "start check regist");
        boolean success = (PreferenceManager.getDefaultSharedPreferences(this))
                .getBoolean("successregister", false);
        if (!success){
            Log.d("mymy gcm service ", "start check regist success");
            Task<String> task = FirebaseMessaging.getInstance().getToken();
            Context context = getApplicationContext();
            // The application context is captured rather than this service, so the callback on the
            // shared executor keeps a context after the service stops.
            task.addOnSuccessListener(GcmRegisterService.REGISTER_EXECUTOR, token -> GcmRegisterService.registerToken(context, token));
            task.addOnFailureListener(e -> Log.d("mymy gcm service ", "get token failed: " + e));
            foregroundRunning = false;
            stopSelf();
        }
    }
}
