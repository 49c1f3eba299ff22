/*
 * Serves as one of three observers of the checkout view model, the branch picked by type. Type 0
 * turns an error response into a retry snackbar, 1 writes the formatted total, and any other value
 * reports the outcome held in a result bundle. After acting on a value, branches 0 and 2 call
 * resetError or resetResult on the view model.
 */
package app.ui;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import app.cards.AppUtils;
import app.listeners.DialogClickListener;

import com.google.android.material.snackbar.Snackbar;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.ResultResponse;
import com.synera.cards.client.view.ClickDispatcher;

public final class ResponseObserver implements Observer {
    public final int type;
    public final CheckoutFragment fragment;

    public ResponseObserver(CheckoutFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        CheckoutFragment checkoutFragment = this.fragment;
        switch (type) {
            case 0:
                ResultResponse resultResponse = (ResultResponse) obj;
                // Null and codes -2 and 201 show nothing; any other code shows the snackbar, e.g.
                // 500 does and 201 does not.
                if (resultResponse != null && resultResponse.code != -2 && resultResponse.code != 201) {
                    checkoutFragment.getContext();
                    Snackbar retrySnackbar = AppUtils.showRetrySnackbar(checkoutFragment.getActivity().findViewById(android.R.id.content), checkoutFragment.getString(R.string.MSG_NETWORK_ERROR), new ClickDispatcher( this, 11));
                    // Stored on the fragment so that delete, decrease and increase can dismiss it.
                    checkoutFragment.snackbar = retrySnackbar;
                    checkoutFragment.viewModel.resetError();
                    return;
                }
                return;
            case 1:
                Float total = (Float) obj;
                // total may be null; the formatting is left to formatCurrencySafe with the view
                // model's unit.
                checkoutFragment.totalPrice.setText(checkoutFragment.getString(R.string.total_price, AppUtils.formatCurrencySafe(checkoutFragment.activity, total, checkoutFragment.viewModel.getUnit())));
                return;
            default:
                Bundle bundle = (Bundle) obj;
                // A null bundle is ignored; otherwise "status" chooses between the success dialog
                // and an alert carrying "msg".
                if (bundle != null) {
                    boolean z = bundle.getBoolean("status");
                    String message = bundle.getString("msg");
                    bundle.getString("transaction_id");
                    bundle.getInt("code");
                    if (z) {
                        AppUtils.showDialog("Used credits successfully.", checkoutFragment.activity, new DialogClickListener(this, 5));
                    } else {
                        AppUtils.showAlert(checkoutFragment.activity, message);
                    }
                    // resetResult runs after either outcome.
                    checkoutFragment.viewModel.resetResult();
                    return;
                }
                return;
        }
    }
}
