/*
 * Relays focus changes on a card form field to a static handler on one of two CreditCardActivity
 * classes. It passes the stored edit text, text view and activity, plus the focus event.
 */
package co.solvilix.android.ui;

import android.view.View;
import android.widget.TextView;

public final class CreditCardFocusListener implements View.OnFocusChangeListener {
    // 0 dispatches to the SDK's credit card screen, anything else to the app's.
    public final int kind;

    public final SolvilixEditText editText;

    public final TextView textView;

    /**
     * Held as the shared SolvilixActivity type and cast only at dispatch, so a concrete class that
     * does not match the kind throws ClassCastException on the first focus change.
     */
    public final SolvilixActivity activity;

    public CreditCardFocusListener(SolvilixEditText solvilixEditText, TextView textView, SolvilixActivity solvilixActivity, int kind) {
        this.kind = kind;
        this.editText = solvilixEditText;
        this.textView = textView;
        this.activity = solvilixActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int kind = this.kind;
        switch (kind) {
            default: {
                SolvilixActivity solvilixActivity = this.activity;
                com.synera.cards.client.CreditCardActivity creditCardActivity = (com.synera.cards.client.CreditCardActivity) solvilixActivity;
                com.synera.cards.client.CreditCardActivity.onCardFieldFocusChange(this.editText, this.textView, creditCardActivity, view, hasFocus);
                return;
            }
            // The unqualified CreditCardActivity here is the one in this package, which is a
            // different class from the fully qualified one used by the default branch.
            case 0: {
                SolvilixActivity solvilixActivity = this.activity;
                CreditCardActivity creditCardActivity = (CreditCardActivity) solvilixActivity;
                CreditCardActivity.A(this.editText, this.textView, creditCardActivity, view, hasFocus);
            }
        }
    }
}
