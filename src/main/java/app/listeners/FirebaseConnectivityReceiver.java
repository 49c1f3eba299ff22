package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.synera.cards.client.ConsentActivity;
import com.synera.cards.client.WebActivity;
import com.synera.cards.client.WelcomeActivity;

import app.cards.AppUtils;

/**
 * Receiver whose behaviour is fixed by mode at construction: 0 and 1 react to logout broadcasts
 * from a screen, any other value drives the one-shot connectivity-triggered messaging sync, with the
 * FirebaseMessaging instance in data.
 */
public final class FirebaseConnectivityReceiver extends BroadcastReceiver {

    public Context context;

    public Object data;

    /**
     * The no-arg form sets mode 2, so it only runs the sync branch and needs data and context set
     * before use.
     */
    public FirebaseConnectivityReceiver() {

        this.mode = 2;

    }

    /**
     * logoutAction is the action name that means logout; activity must really be the screen matching
     * mode, since onReceive casts it.
     */
    public FirebaseConnectivityReceiver(AppCompatActivity activity, String logoutAction, int mode) {

        super();

        this.mode = mode;

        this.context = activity;
        this.data = logoutAction;

    }

    // mode 0: consent screen, 1: web screen, otherwise connectivity-triggered sync
    @Override
    public void onReceive(Context context, Intent intent) {

        switch (mode) {

            case 0: {

                String action = intent.getAction();

                // Throws if the broadcast carries no action; data must hold the action string for
                // this mode.
                if (action.contentEquals((String) data)) {

                    ConsentActivity act = (ConsentActivity) this.context;
                    Intent logout = new Intent(act, WelcomeActivity.class);

                    // The welcome screen is started before logout and finish, so the user lands
                    // there once this screen closes.
                    act.startActivity(logout);
                    AppUtils.logOut2();
                    act.finish();
                }
                break;
            }
            case 1: {

                WebActivity act = (WebActivity) this.context;

                String action = intent.getAction();

                // Any other action than the logout one or force_kill is ignored.
                if (action.contentEquals((String) data)) {

                    Intent logout = new Intent(act, WelcomeActivity.class);

                    act.startActivity(logout);
                    AppUtils.logOut2();
                    act.finish();

                } else if (action.contentEquals("force_kill")) {

                    act.finish();

                }

                break;
            }
            default: {

                FirebaseMessaging messaging = (FirebaseMessaging) data;
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();

                // Sync starts only when the device is connected; otherwise the receiver stays
                // registered and waits for the next change.
                if (messaging != null && network != null && network.isConnected()) {

                    if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.");
                    }

                    // Asking for the token runs the messaging sync.
                    messaging.getToken();

                    Context context2 = this.context;

                    if (context2 != null) {
                        // Unregistering and clearing data make the sync fire at most once per
                        // registration.
                        context2.unregisterReceiver(this);
                    }
                    this.data = null;
                }
            }

        }

    }

    public void registerConnectivityReceiver() {
        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d("FirebaseMessaging", "Connectivity change received registered");
        }
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

        // With no messaging instance in data nothing is registered. context must be set, and is
        // the same one later used to unregister.
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.data;
        if (firebaseMessaging != null) {
            context.registerReceiver(this, intentFilter);
        }
    }

    public final int mode;
}
