package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The name some screens register ActionReceiver under: each broadcast goes to an ActionReceiver of
 * the same target and kind (11 PhotoFullActivity, 12 PreferencesActivity, 14 WelcomeActivity).
 */
public final class EventReceiver extends BroadcastReceiver {
    public final ActionReceiver receiver;

    public EventReceiver(Object target, int kind) {
        this.receiver = new ActionReceiver(target, kind);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        receiver.onReceive(context, intent);
    }
}
