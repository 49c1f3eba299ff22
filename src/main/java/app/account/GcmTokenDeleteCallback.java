package app.account;

import android.util.Log;

import com.synera.cards.client.services.GcmBackWorker;

import tasks.GcmTokenCallback;
import tasks.TokenResult;

public final class GcmTokenDeleteCallback implements GcmTokenCallback {
    public final GcmBackWorker worker;

    public GcmTokenDeleteCallback(GcmBackWorker gcmActivity) {
        this.worker = gcmActivity;

    }

    /**
     * Once the token is deleted, the worker checks the registration again.
     */
    @Override
    public void onComplete(TokenResult tr) {
        Log.d("mymy gcm service ", "delete token completed");
        this.worker.checkRegistration();
    }
}
