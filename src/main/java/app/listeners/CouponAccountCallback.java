/*
 * Routes the completion of an account-manager request back to the coupon screen. The action code
 * fixed at construction picks one of two follow-ups. The returned future is never read, so success
 * and failure lead to the same step.
 */
package app.listeners;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

import com.synera.cards.client.CouponActivity;

public final class CouponAccountCallback implements AccountManagerCallback {


    public CouponAccountCallback(CouponActivity activity, int action) {

        this.action = action;
        this.activity = activity;

    }

    @Override
    public void run(AccountManagerFuture accountManagerFuture) {

        CouponActivity act = this.activity;

        // Action 0 sends the user to login; every other value opens the web screen.
        switch (action) {

            case 0: {

                act.goToLogin();

                break;

            }
            default: {

                act.openWebActivity();

            }

        }

    }

    public final int action;
    public final CouponActivity activity;
}
