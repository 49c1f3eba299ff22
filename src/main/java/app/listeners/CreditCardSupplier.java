/*
 * Supplies a value from CreditCardActivity on demand as a Kotlin no-argument function, choosing
 * the value by mode.
 */
package app.listeners;

import com.synera.cards.client.CreditCardActivity;

import kotlin.jvm.functions.Function0;

public final class CreditCardSupplier implements Function0<Object> {

    public final int mode;
    public final CreditCardActivity activity;

    public CreditCardSupplier(CreditCardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        // Mode 0 returns the primary value; every other mode, not just 1, gets the secondary one.
        switch (mode) {
            case 0:
                return CreditCardActivity.createPrimaryValue(this.activity);
            default:
                return CreditCardActivity.createSecondaryValue(this.activity);
        }
    }
}
