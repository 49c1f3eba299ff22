package app.ui;

import android.content.DialogInterface;

import com.synera.cards.client.models.OrderNGViewmodel;
import com.synera.cards.client.models.PaymentMethod;
import com.synera.cards.client.models.ShipmentMethod;

import app.cards.ui.ReviewAdapter;
import app.cards.ui.ReviewFooterHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles a choice in the payment or shipment dialog. Type 0 is payment and any other value is
 * shipment.
 */
public final class ChoiceDialogListener implements DialogInterface.OnClickListener {
    public final int type;

    public final CheckoutReviewFragment fragment;

    public ChoiceDialogListener(CheckoutReviewFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.type;
        CheckoutReviewFragment fragment = this.fragment;
        switch (i2) {
            case 0:
                OrderNGViewmodel orderNGViewmodel = fragment.viewModel;
                if (orderNGViewmodel != null) {
                    List<PaymentMethod> list = (List) orderNGViewmodel.getListPaymentmethod();
                    // The dialog index i counts only active methods, so the same filtered list is
                    // rebuilt to map i to a method.
                    ArrayList arrayList = new ArrayList();
                    int size = list.size();
                    for (int index = 0; index < size; index++) {
                        if (((PaymentMethod) list.get(index)).isActive) {
                            arrayList.add(list.get(index));
                        }
                    }
                    fragment.viewModel.setCurrentPaymentmethod(((PaymentMethod) arrayList.get(i)).id);
                    ReviewAdapter reviewAdapter = fragment.adapter;
                    // The footer is rebound only once it exists. Before that, the new choice is
                    // kept in the view model alone.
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
                    List<ShipmentMethod> list2 = (List) orderNGViewmodel2.getListShipmentmethod();
                    ArrayList arrayList2 = new ArrayList();
                    for (int index = 0; index < list2.size(); index++) {
                        if (((ShipmentMethod) list2.get(index)).isActive) {
                            arrayList2.add(list2.get(index));
                        }
                    }
                    fragment.viewModel.setCurrentShipmentmethod(((ShipmentMethod) arrayList2.get(i)).id);
                    ReviewAdapter reviewAdapter2 = fragment.adapter;
                    CheckoutReviewFragment presenter2 = reviewAdapter2.presenter;
                    if (reviewAdapter2.footerHolder != null && presenter2 != null) {
                        ShipmentMethod shipmentMethod = presenter2.getShipmentMethod();
                        ReviewFooterHolder reviewFooterHolder2 = reviewAdapter2.footerHolder;
                        reviewAdapter2.bindShipmentMethod(reviewFooterHolder2.shipmentInfoView, reviewFooterHolder2.shipmentRemarkView, reviewFooterHolder2.shipmentAddressLayout, reviewFooterHolder2.shipmentFeeView, shipmentMethod, presenter2.getCurrency());
                    }
                }
                dialogInterface.dismiss();
                return;
        }
    }
}
