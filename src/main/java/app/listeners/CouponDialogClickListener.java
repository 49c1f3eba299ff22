/*
 * Dialog button handler for the coupon screen whose action code, set at construction, chooses
 * between opening the web screen and closing the activity.
 */
package app.listeners;

import android.content.DialogInterface;

import com.synera.cards.client.CouponActivity;

public final class CouponDialogClickListener implements DialogInterface.OnClickListener {


    public CouponDialogClickListener(CouponActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        CouponActivity act = this.activity;

        // 0 opens the web screen, then dismisses; 1 dismisses, then finishes; 2 and any other
        // value only finish the activity, without dismissing the dialog first.
        switch (action) {

            case 0: {

                act.openWebActivity();
                dialogInterface.dismiss();

                break;
            }
            case 1: {

                dialogInterface.dismiss();
                act.finish();

                break;
            }
            case 2: {

                act.finish();
                break;
            }
            default: {

                act.finish();

            }
        }

    }

    public final int action;
    public final CouponActivity activity;
}
