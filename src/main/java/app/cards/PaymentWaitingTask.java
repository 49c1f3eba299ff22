/*
 * A Runnable that acts only if the payment process is still waiting for an SMS. It then dismisses
 * the progress, shows the waiting-payment alert, unregisters the process as a receiver and clears
 * smsPending.
 */
package app.cards;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.utils.PaymentProcess;

public final class PaymentWaitingTask implements Runnable {
    public final PaymentProcess process;

    public PaymentWaitingTask(PaymentProcess process) {
        this.process = process;
    }

    @Override
    public final void run() {
        PaymentProcess process = this.process;

        if (process.smsPending) {
            process.dismisProgress();
            AppUtils.showAlert(process.activity, process.activity.getString(R.string.alert_waiting_payment));
            process.activity.unregisterReceiver(process);
            // Clearing the flag makes any later run a no-op, so the receiver is not unregistered
            // twice.
            process.smsPending = false;
        }
    }
}
