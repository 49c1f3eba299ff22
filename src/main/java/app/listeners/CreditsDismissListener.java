/*
 * Sets the credits screen's confirmShowing flag to false whenever a dialog is dismissed, so the
 * flag stops reporting a confirm dialog as showing.
 */
package app.listeners;

import android.content.DialogInterface;

import com.synera.cards.client.CreditsActivity;

public final class CreditsDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final CreditsActivity activity;

    public CreditsDismissListener(CreditsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // kind makes no difference; both branches do the same thing.
        switch (kind) {
            default: {
                activity.confirmShowing = false;
                break;
            }

            case 0: {
                activity.confirmShowing = false;
                break;
            }
        }
    }
}
