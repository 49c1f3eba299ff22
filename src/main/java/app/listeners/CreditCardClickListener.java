/*
 * Forwards view clicks to static handlers on CreditCardActivity, passing through the activity and
 * the clicked view. Kind 0 goes to onPrimaryClick and every other kind goes to onSecondaryClick.
 */
package app.listeners;

import android.view.View;

import com.synera.cards.client.CreditCardActivity;

public final class CreditCardClickListener implements View.OnClickListener {
    public final int kind;
    public final CreditCardActivity activity;

    public CreditCardClickListener(CreditCardActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                CreditCardActivity.onPrimaryClick(activity, view);
                break;
            }
            default: {
                CreditCardActivity.onSecondaryClick(activity, view);
                break;
            }
        }
    }
}
