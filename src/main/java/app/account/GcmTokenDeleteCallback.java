/*
 * Completion listener for a token-deletion task. Whether the task succeeded or failed, it logs and
 * then asks the GcmBackWorker it was built with to check registration again.
 */
package app.account;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.synera.cards.client.services.GcmBackWorker;

public final class GcmTokenDeleteCallback implements OnCompleteListener<Void> {
    public final GcmBackWorker worker;

    public GcmTokenDeleteCallback(GcmBackWorker worker) {
        this.worker = worker;

    }

    @Override
    public void onComplete(Task<Void> task) {
        Log.d("mymy gcm service ", "delete token completed");
        this.worker.checkRegistration();
    }
}
