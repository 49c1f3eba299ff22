/*
 * Click handler shared by buttons on the coupon screen; the action code given at construction
 * selects which activity call a click makes.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.synera.cards.client.CouponActivity;
import com.synera.cards.client.QrScannerActivity;

public final class CouponClickListener implements View.OnClickListener {


    public CouponClickListener(CouponActivity activity, int action) {

        this.action = action;
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        CouponActivity act = this.activity;

        // 0 shows progress before a detail fetch, 1 calls confirmUse(0, null), and any other value
        // opens the QR scanner.
        switch (action) {

            case 0: {

                act.showProgress();

                act.fetchDetail(false);

                break;

            }
            case 1: {

                act.confirmUse(0, null);

                break;

            }
            default: {

                Intent myIntent = new Intent(act, QrScannerActivity.class);
                // The scan result comes back to the coupon activity's onActivityResult under
                // request code 90, so that handler must test the same number.
                act.startActivityForResult(myIntent, 90);

            }

        }

    }

    public final int action;
    public final CouponActivity activity;
}
