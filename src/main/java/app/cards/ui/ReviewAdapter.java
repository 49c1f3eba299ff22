/*
 * Builds the order review list: a header at position 0, one row per order at positions 1 to n, and
 * a footer at n+1 showing payment, shipment and note. The footer's note comes from the presenter's
 * view model when the footer is created. Like the checkout list, the adapter is a TextWatcher that
 * copies text into the view model's current note. The two bind helpers format payment and shipment
 * details for ReviewFooterHolder.
 */
package app.cards.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.Order;
import com.synera.cards.client.models.OrderNGViewmodel;
import com.synera.cards.client.models.PaymentMethod;
import com.synera.cards.client.models.ShipmentMethod;

import app.ui.CheckoutReviewFragment;
import app.cards.AppUtils;

import java.util.List;

public final class ReviewAdapter extends RecyclerView.Adapter implements TextWatcher {
    public final void afterTextChanged(Editable s) {}

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}


    public List items;
    public Context context;
    public LayoutInflater inflater;
    public CheckoutReviewFragment presenter;
    public ReviewFooterHolder footerHolder;

    /**
     * Header plus footer: 3 orders give 5 rows.
     */
    public final int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size() + 2;
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * With 3 orders, position 0 is the header (0), positions 1 to 3 are orders (1) and position 4
     * is the footer (2).
     */
    public final int getItemViewType(int position) {
        if (this.items != null) {
            if (position == 0) {
                return 0;
            }
            if (position == this.items.size() + 1) {
                return 2;
            }
        }
        return 1;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows are not rebound here; the footer is filled only in its
        // constructor.
        if (getItemViewType(position) == 1) {
            OrderReviewHolder reviewHolder = (OrderReviewHolder) holder;
            // Subtracting one skips the header row, so position 1 shows the first order.
            Order order = (Order) this.items.get(position - 1);
            String url = String.format(reviewHolder.imageUrlFormat, new Object[]{order.image, reviewHolder.token, reviewHolder.uuid});

            Glide.with(reviewHolder.adapter.context).load(url).placeholder(R.drawable.post_load_icon).into(reviewHolder.imageView);
            reviewHolder.nameView.setText(Html.fromHtml(order.product_name).toString());
            reviewHolder.productId = order.credit_product_id;

            int orderNo = order.numorder;

            // The quantity is shown with an x prefix, so 3 becomes "x3".
            reviewHolder.quantityView.setText(String.format("x%d", Integer.valueOf(orderNo)));
            reviewHolder.detailView.setText(Html.fromHtml(order.description).toString());

            float price = order.product_price;
            String currency = order.currency;

            reviewHolder.totalPriceView.setText(AppUtils.formatCurrency(reviewHolder.context, price, currency));
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckoutReviewFragment presenter = this.presenter;
        LayoutInflater inflater = this.inflater;

        if (viewType == 0) {
            View headerView = inflater.inflate(R.layout.item_header, parent, false);
            return new HeaderHolder(headerView);
        }
        if (viewType == 1) {
            Context context = this.context;
            View view = inflater.inflate(R.layout.item_order_review, parent, false);
            return new OrderReviewHolder(this, context, view, presenter);
        }
        View footerView = inflater.inflate(R.layout.checkout_review_footer, parent, false);
        // The footer's note is the view model's current note, or "" when there is no presenter or
        // no view model.
        OrderNGViewmodel orderViewModel = presenter != null ? presenter.viewModel : null;
        String currentNote = orderViewModel != null ? orderViewModel.getCurrentNote() : "";

        footerHolder = (presenter != null) ? new ReviewFooterHolder(this, footerView, currentNote, presenter) : new ReviewFooterHolder(this, footerView, "", presenter);

        return footerHolder;
    }

    /**
     * Same note handling as the checkout list: the whole text is stored on each change when a
     * presenter and view model exist.
     */
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.presenter != null) {
            String currentNote = s.toString();
            OrderNGViewmodel orderViewModel = this.presenter.viewModel;
            if (orderViewModel != null) {
                orderViewModel.setCurrentNote(currentNote);
            }
        }
    }

    /**
     * A null, empty or literal "null" remark is shown as "-"; otherwise the remark is shown as is.
     */
    public static void bindPaymentMethod(TextView paymentInfoView, TextView paymentRemarkView, PaymentMethod paymentMethod) {
        paymentInfoView.setText(paymentMethod.name);

        if (paymentMethod.remark == null || paymentMethod.remark.isEmpty() || paymentMethod.remark.contentEquals("null")) {
            paymentRemarkView.setText("-");
        } else {
            paymentRemarkView.setText(paymentMethod.remark);
        }
    }

    public void bindShipmentMethod(TextView shipmentInfoView, TextView shipmentRemarkView, View shipmentAddressLayout, TextView shipmentFeeView, ShipmentMethod shipmentMethod, String currency) {
        shipmentInfoView.setText(shipmentMethod.name);

        // A missing remark, meaning null, empty or the literal "null", hides the remark view
        // entirely.
        if (shipmentMethod.remark == null || shipmentMethod.remark.isEmpty() || shipmentMethod.remark.contentEquals("null")) {
            shipmentRemarkView.setVisibility(View.GONE);
            shipmentRemarkView.setText("-");
        } else {
            shipmentRemarkView.setVisibility(View.VISIBLE);
            shipmentRemarkView.setText(shipmentMethod.remark);
        }

        // A nonzero fee is cast to float, formatted in the given currency and placed in the
        // delivery-fee string. A fee of 0 hides the view.
        if (shipmentMethod.fee != 0) {
            shipmentFeeView.setVisibility(View.VISIBLE);
            shipmentFeeView.setText(this.context.getString(R.string.delivery_fee_format, AppUtils.formatCurrency(this.context, (float) shipmentMethod.fee, currency)));
        } else {
            shipmentFeeView.setVisibility(View.GONE);
        }

        // The address block is shown only for method ids above 1; ids 1 and below hide it.
        if (shipmentMethod.id > 1) {
            shipmentAddressLayout.setVisibility(View.VISIBLE);
        } else {
            shipmentAddressLayout.setVisibility(View.GONE);
        }
    }
}
