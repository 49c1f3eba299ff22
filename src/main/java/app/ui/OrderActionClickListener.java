/*
 * One click listener class serves several buttons of an OrderDetailFragment, and the action value
 * picks the behavior. Action 0 reloads the order and refreshes the fragment. Action 1 hands the
 * current order details to the shared OrderNGViewmodel singleton and opens LinePayActivity for a
 * result. Any other value asks the view model to reorder by order number.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.synera.cards.client.LinePayActivity;
import com.synera.cards.client.models.CartUpdateResponse;
import com.synera.cards.client.models.OrderNGViewmodel;

public final class OrderActionClickListener implements View.OnClickListener {

    public final int action;
    public final OrderDetailFragment fragment;

    public OrderActionClickListener(OrderDetailFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        OrderDetailFragment fragment = this.fragment;
        switch (action) {
            case 0:
                // The view model reload is started before the fragment's static refreshOrder
                // helper runs.
                fragment.viewModel.reloadOrder(fragment.getContext(), "true");
                OrderDetailFragment.refreshOrder(fragment);
                break;

            case 1:
                // The current LiveData value is stored in the singleton before the payment
                // activity starts.
                CartUpdateResponse res = (CartUpdateResponse) fragment.viewModel.getOrderDetails().getValue();
                OrderNGViewmodel.getInstance().setCurrentSuccessResponse(res);
                Intent intent = new Intent(fragment.getActivity(), LinePayActivity.class);
                intent.putExtra("ARG_ORDERID", fragment.viewModel.OrderID);
                int linePayRequestCode = LinePayActivity.REQUEST_CODE;
                // The result comes back to the fragment with request code 2327.
                fragment.startActivityForResult(intent, 2327);
                break;

            default:
                // Only this branch checks for a null view model; actions 0 and 1 assume it is set.
                if (fragment.viewModel != null) {
                    fragment.viewModel.reorder(fragment.getContext(), fragment.orderNo);
                }
        }

    }
}
