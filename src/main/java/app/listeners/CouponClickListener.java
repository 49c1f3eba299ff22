package app.listeners;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.synera.cards.client.CouponActivity;
import com.synera.cards.client.QrScannerActivity;

/**
 * action 0 refetches details with progress shown, 1 confirms coupon use, any other value opens the
 * QR scanner.
 */
public final class CouponClickListener implements View.OnClickListener {


    public CouponClickListener(CouponActivity c, int action) {

        this.action = action;
        this.activity = c;

    }

    @Override
    public void onClick(View v) {

        CouponActivity act = this.activity;

        switch (action) {

            case 0: {

                ProgressDialog dialog = CouponActivity.progressDialog;
                act.showProgress();

                act.fetchDetail(false);

                break;

            }
            case 1: {

                ProgressDialog dialog = CouponActivity.progressDialog;
                act.confirmUse(0, null);

                break;

            }
            default: {

                ProgressDialog dialog = CouponActivity.progressDialog;
                Intent myIntent = new Intent(act, QrScannerActivity.class);
                // Request code 90 must match the coupon screen's result handling.
                act.startActivityForResult(myIntent, 90);

            }

        }

    }

    public final int action;
    public final CouponActivity activity;
}
