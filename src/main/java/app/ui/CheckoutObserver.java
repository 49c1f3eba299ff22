/*
 * Reacts to checkout view-model updates for a CheckoutReviewFragment, and type picks the handling.
 * Type 0 handles a place-order result, types 1 and 2 recompute the shown total when the item price
 * or the delivery fee changes, type 3 handles a credits result bundle, and any other type shows an
 * error response. A successful order opens order history for that order and finishes the checkout
 * activity, while failures show an alert. Cases 0 and 3 and the error case call their view-model
 * reset after acting on a non-null value.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CheckoutActivity;
import com.synera.cards.client.OrderHistoryActivity;
import com.synera.cards.client.models.CartUpdateResponse;
import com.synera.cards.client.models.ResultResponse;

import app.cards.AppUtils;
import app.listeners.DialogClickListener;

public final class CheckoutObserver implements Observer {
    public final int type;

    public final CheckoutReviewFragment fragment;

    public CheckoutObserver(CheckoutReviewFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        CheckoutReviewFragment fragment = this.fragment;
        switch (type) {
            case 0:
                CartUpdateResponse result = (CartUpdateResponse) obj;
                // Progress is dismissed before the null check, so even a null result hides it.
                fragment.dismisProgress();
                if (result != null) {
                    if (result.status) {
                        String orderId = result.id;
                        Intent orderIntent = new Intent(fragment.getContext(), OrderHistoryActivity.class);
                        Bundle bundle = new Bundle();
                        // The bundle tells order history which card and order to show and to open
                        // its dialog. updateCart is called before leaving the screen.
                        bundle.putString("arg_cardid", fragment.viewModel.getCardID());
                        bundle.putString("arg_orderid", orderId);
                        bundle.putBoolean("arg_showdialog", true);
                        fragment.viewModel.updateCart();
                        orderIntent.putExtras(bundle);
                        fragment.startActivity(orderIntent);
                        fragment.getActivity().finish();
                    } else {
                        String action = fragment.getActivity().getString(R.string.msg_payment_error);
                        AppUtils.showAlertWithTitle(fragment.getContext(), action, result.msg);
                    }
                    // The reset runs after both success and failure, but it is skipped when the
                    // value is null.
                    fragment.viewModel.resetPlaceOrderResponse();
                    return;
                }
                return;
            case 1:
                // The new item total is added to the current delivery fee, for example 100.0 +
                // 20.0, which is shown as a formatted 120.0 in the view model's unit.
                fragment.totalPriceView.setText(fragment.getString(R.string.total_price, new Object[]{AppUtils.formatCurrencySafe(fragment.checkoutActivity, ((Float) obj).floatValue() + fragment.viewModel.getOrderDFee().getValue().floatValue(), fragment.viewModel.getUnit())}));
                return;
            case 2:
                // This mirrors case 1: the new delivery fee is added to the current item total.
                fragment.totalPriceView.setText(fragment.getString(R.string.total_price, new Object[]{AppUtils.formatCurrencySafe(fragment.checkoutActivity, fragment.viewModel.getOrderAllPrice().getValue().floatValue() + ((Float) obj).floatValue(), fragment.viewModel.getUnit())}));
                return;
            case 3:
                Bundle bd = (Bundle) obj;
                if (bd != null) {
                    boolean status = bd.getBoolean("status");
                    String msg = bd.getString("msg");
                    String transaction_id = bd.getString("transaction_id");
                    int code = bd.getInt("code");
                    // Only status and msg steer the outcome: success shows a confirmation dialog,
                    // and failure shows the message.
                    if (status) {
                        AppUtils.showDialog("Used credits successfully.", fragment.checkoutActivity, new DialogClickListener(this, 6));
                    } else {
                        AppUtils.showAlert(fragment.checkoutActivity, msg);
                    }
                    fragment.viewModel.resetResult();
                    return;
                }
                return;
            default:
                ResultResponse errorResponse = (ResultResponse) obj;
                fragment.dismisProgress();
                // Code -2 shows nothing and skips the reset. Code 123 shows the generic network
                // error text, and any other code shows the response's own msg.
                if (errorResponse != null && errorResponse.code != -2) {
                    String errorText = fragment.getContext().getString(R.string.MSG_NETWORK_ERROR);
                    if (errorResponse.code != 123) {
                        errorText = errorResponse.msg;
                    }
                    String action2 = fragment.getContext().getString(R.string.msg_payment_error);
                    AppUtils.showAlertWithTitle(fragment.getContext(), action2, errorText);
                    fragment.viewModel.resetError();
                    return;
                }
                return;
        }
    }
}
