/*
 * Receives lifecycle Observer updates and routes each value to one of four static callbacks on
 * AuthorizingPaymentActivity. The kind given at construction picks the callback, and the value is
 * cast to the type that callback takes.
 */
package co.solvilix.android.ui;

import androidx.lifecycle.Observer;

import co.solvilix.android.SolvilixException;
import co.solvilix.android.models.Authentication;

public final class AuthorizingPaymentObserver implements Observer {
    // Selects which observer callback of the activity is called.
    public final int kind;

    public final AuthorizingPaymentActivity activity;

    public AuthorizingPaymentObserver(AuthorizingPaymentActivity authorizingPaymentActivity, int kind) {
        this.kind = kind;
        this.activity = authorizingPaymentActivity;
    }

    @Override
    public final void onChanged(Object value) {
        int kind = this.kind;
        AuthorizingPaymentActivity authorizingPaymentActivity = this.activity;
        // The cast depends on the kind, so a value of the wrong type for this kind throws
        // ClassCastException. A null value passes any of these casts and reaches the callback as
        // null.
        switch (kind) {
            default: {
                AuthorizingPaymentActivity.E(authorizingPaymentActivity, (TransactionStatus) value);
                return;
            }
            case 2: {
                AuthorizingPaymentActivity.D(authorizingPaymentActivity, (SolvilixException) value);
                return;
            }
            case 1: {
                AuthorizingPaymentActivity.F(authorizingPaymentActivity, (Boolean) value);
                return;
            }
            // Kind 0 breaks out and hands the value to B as an authentication status.
            // TransactionStatus in the default branch has no import, so it resolves to this
            // package.
            case 0: 
        }
        AuthorizingPaymentActivity.B(authorizingPaymentActivity, (Authentication.AuthenticationStatus) value);
    }
}
