package app.tasks;

import android.util.Log;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Runs after sign-out: deletes this device's push token, so notifications for the signed-out
 * account stop. The call waits on the network, hence its own thread.
 */
public final class LogoutCleanupThread extends Thread {

    @Override
    public void run() {
        try {
            Tasks.await(FirebaseMessaging.getInstance().deleteToken());
            Log.d("mymy logout", "push token deleted");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
