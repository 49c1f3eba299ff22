/*
 * Click handler for SMSActivity whose action code picks between running a CreditAsyncTask and
 * calling confirmSubscription on the activity's paymentProcess.
 */
package app.listeners;

import android.view.View;

import app.callback.CreditAsyncTask;
import com.synera.cards.client.SMSActivity;

public final class SmsClickListener implements View.OnClickListener {


    public SmsClickListener(SMSActivity activity, int action) {

        this.action = action;
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        switch (action) {

            case 0: {

                // A new task is built per click, since an AsyncTask runs at most once; it gets the
                // activity's activityRef and the string "OL45" and is executed with the single
                // argument 0.
                CreditAsyncTask task = new CreditAsyncTask(this.activity.activityRef, "OL45");
                task.execute(0);

                break;
            }
            default: {

                this.activity.paymentProcess.confirmSubscription();

            }
        }

    }

    public final int action;
    public final SMSActivity activity;
}
