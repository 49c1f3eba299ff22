/*
 * Forwards LiveData values to static handlers on CreditCardActivity and picks the handler by kind.
 * Kind 0 handles cart updates, kinds 1 and 2 handle Bundle values, and any other kind handles a
 * ResultResponse.
 */
package app.listeners;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.synera.cards.client.CreditCardActivity;
import com.synera.cards.client.models.CartUpdateResponse;
import com.synera.cards.client.models.ResultResponse;

public final class CreditCardObserver implements Observer {
    public final int kind;
    public final CreditCardActivity activity;

    public CreditCardObserver(CreditCardActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object object) {
        // The cast is unchecked, so an observer has to be registered with the kind that matches
        // its LiveData's value type, or onChanged throws ClassCastException.
        switch (kind) {
            case 0: {
                CreditCardActivity.onCartUpdated(activity, (CartUpdateResponse) object);
                break;
            }
            case 1: {
                CreditCardActivity.onBundleChanged(activity, (Bundle) object);
                break;
            }
            case 2: {
                CreditCardActivity.onBundleReceived(activity, (Bundle) object);
                break;
            }
            default: {
                CreditCardActivity.onResultResponse(activity, (ResultResponse) object);
                break;
            }
        }
    }
}
