/*
 * Binds the order-review footer once, inside its constructor: the note, plus the payment and
 * shipment methods taken from the fragment. ReviewAdapter does not rebind footer rows, so new
 * values show only when a new footer holder is created. Taps on the payment or shipment section
 * ask the fragment, acting as CartListener, to pick a method.
 */
package app.cards.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.PaymentMethod;
import com.synera.cards.client.models.ShipmentMethod;

import cart.CartListener;
import app.ui.CheckoutReviewFragment;

public final class ReviewFooterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final View shipmentAddressLayout;
    public final TextView shipmentAddressView;
    public final TextView paymentInfoView;
    public final TextView paymentRemarkView;
    public final TextView shipmentInfoView;
    public final TextView shipmentRemarkView;
    public final TextView shipmentFeeView;
    public final CartListener listener;

    public ReviewFooterHolder(ReviewAdapter adapter, View view, String note, CheckoutReviewFragment fragment) {
        super(view);

        TextView noteView = (TextView) view.findViewById(R.id.note_review);
        this.listener = fragment;
        // A null or empty note hides the whole note layout instead of showing an empty field.
        if (note != null && !note.isEmpty()) {
            noteView.setText(note);
        } else {
            view.findViewById(R.id.note_layout).setVisibility(View.GONE);
        }

        this.paymentInfoView = (TextView) view.findViewById(R.id.payment_info);
        this.paymentRemarkView = (TextView) view.findViewById(R.id.payment_remark);
        this.shipmentInfoView = (TextView) view.findViewById(R.id.shipment_info);
        this.shipmentRemarkView = (TextView) view.findViewById(R.id.shipment_remark);
        this.shipmentFeeView = (TextView) view.findViewById(R.id.shipment_fee);

        view.findViewById(R.id.payment_receive);
        View paymentMethodView = view.findViewById(R.id.review_payment_method);
        View shipmentMethodView = view.findViewById(R.id.review_shipment_method);
        this.shipmentAddressLayout = view.findViewById(R.id.shipment_address_layout);
        this.shipmentAddressView = (TextView) view.findViewById(R.id.shipment_address);

        // Both sections route their clicks to this holder's onClick.
        paymentMethodView.setOnClickListener(this);
        shipmentMethodView.setOnClickListener(this);

        PaymentMethod paymentMethod = fragment.getPaymentMethod();
        ShipmentMethod shipmentMethod = fragment.getShipmentMethod();

        // When the fragment has no payment or shipment method yet, those views keep their layout
        // defaults.
        if (paymentMethod != null) {
            ReviewAdapter.bindPaymentMethod(paymentInfoView, paymentRemarkView, paymentMethod);
        }

        if (shipmentMethod != null) {
            adapter.bindShipmentMethod(shipmentInfoView, shipmentRemarkView,
                    shipmentAddressLayout, shipmentFeeView, shipmentMethod,
                    fragment.getCurrency());
            // The address text is set even when bindShipmentMethod has hidden the address layout.
            shipmentAddressView.setText(shipmentMethod.address);
        }
    }

    public final void onClick(View v) {
        int id = v.getId();

        CartListener listener = this.listener;

        // Clicks from any other view do nothing.
        if (id == R.id.review_payment_method) {
            listener.selectPaymentMethod();
        } else if (id == R.id.review_shipment_method) {
            listener.selectShipmentMethod();
        }
    }
}
