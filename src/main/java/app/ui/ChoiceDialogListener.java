/*
 * Handles a pick in the payment choice dialog (type 0) or the shipment choice dialog (any other
 * type) on the checkout review screen. The picked index is mapped onto the view model's active
 * methods and stored by id as the current method. When the review footer is bound and has a
 * presenter, the footer's method rows are rebound from that presenter. The dialog is dismissed in
 * both branches, even when the view model is null.
 */
package app.ui;

import android.content.DialogInterface;

import com.synera.cards.client.models.OrderNGViewmodel;
import com.synera.cards.client.models.PaymentMethod;
import com.synera.cards.client.models.ShipmentMethod;

import app.cards.ui.ReviewAdapter;
import app.cards.ui.ReviewFooterHolder;

import java.util.ArrayList;
import java.util.List;

public final class ChoiceDialogListener implements DialogInterface.OnClickListener {
    public final int type;

    public final CheckoutReviewFragment fragment;

    public ChoiceDialogListener(CheckoutReviewFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        CheckoutReviewFragment fragment = this.fragment;
        switch (type) {
            case 0:
                OrderNGViewmodel orderNGViewmodel = fragment.viewModel;
                if (orderNGViewmodel != null) {
                    List<PaymentMethod> list = orderNGViewmodel.getListPaymentmethod();
                    // The dialog index (which) counts only active methods, so the same filtered list
                    // is rebuilt to map it to a method.
                    ArrayList<PaymentMethod> activeMethods = new ArrayList<>();
                    int size = list.size();
                    for (int index = 0; index < size; index++) {
                        if (list.get(index).isActive) {
                            activeMethods.add(list.get(index));
                        }
                    }
                    // which must be below the count of active methods, or get throws
                    // IndexOutOfBoundsException. For example, with methods [A inactive, B, C], a
                    // pick of 1 selects C.
                    fragment.viewModel.setCurrentPaymentmethod(activeMethods.get(which).id);
                    ReviewAdapter reviewAdapter = fragment.adapter;
                    // Without a bound footer and presenter, only the view model changes.
                    if (reviewAdapter.footerHolder != null) {
                        CheckoutReviewFragment presenter = reviewAdapter.presenter;
                        if (presenter != null) {
                            PaymentMethod paymentMethod = presenter.getPaymentMethod();
                            ReviewFooterHolder reviewFooterHolder = reviewAdapter.footerHolder;
                            ReviewAdapter.bindPaymentMethod(reviewFooterHolder.paymentInfoView, reviewFooterHolder.paymentRemarkView, paymentMethod);
                        }
                    }
                }
                dialogInterface.dismiss();
                return;
            default:
                OrderNGViewmodel orderNGViewmodel2 = fragment.viewModel;
                if (orderNGViewmodel2 != null) {
                    List<ShipmentMethod> list = orderNGViewmodel2.getListShipmentmethod();
                    // This uses the same active-only mapping as payments, so the index matches the
                    // shipment dialog's list.
                    ArrayList<ShipmentMethod> activeMethods = new ArrayList<>();
                    for (int index = 0; index < list.size(); index++) {
                        if (list.get(index).isActive) {
                            activeMethods.add(list.get(index));
                        }
                    }
                    fragment.viewModel.setCurrentShipmentmethod(activeMethods.get(which).id);
                    ReviewAdapter reviewAdapter = fragment.adapter;
                    CheckoutReviewFragment presenter = reviewAdapter.presenter;
                    if (reviewAdapter.footerHolder != null && presenter != null) {
                        ShipmentMethod shipmentMethod = presenter.getShipmentMethod();
                        ReviewFooterHolder reviewFooterHolder = reviewAdapter.footerHolder;
                        // The shipment rebind also refreshes the address layout and the fee view,
                        // and formats the fee in the presenter's currency.
                        reviewAdapter.bindShipmentMethod(reviewFooterHolder.shipmentInfoView, reviewFooterHolder.shipmentRemarkView, reviewFooterHolder.shipmentAddressLayout, reviewFooterHolder.shipmentFeeView, shipmentMethod, presenter.getCurrency());
                    }
                }
                dialogInterface.dismiss();
                return;
        }
    }
}
