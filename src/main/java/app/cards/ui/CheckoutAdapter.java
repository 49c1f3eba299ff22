/*
 * Feeds a RecyclerView with one cart row per order in items, followed by a single trailing note
 * row. Cart rows bind the image, title, quantity, detail and price on each bind. The note row's
 * holder is seeded once, at creation, with the presenter's note. The adapter is also the
 * TextWatcher for that note, and each text change is copied into the presenter's view model as the
 * current note. items, context, inflater and presenter are public fields assigned from outside.
 * When items is null the list is empty, with no note row either.
 */
package app.cards.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.Order;
import com.synera.cards.client.models.OrderNGViewmodel;

import app.ui.CheckoutFragment;
import app.cards.AppUtils;

import java.util.List;

public final class CheckoutAdapter extends RecyclerView.Adapter implements TextWatcher {
    public final void afterTextChanged(Editable s) {}

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}


    /**
     * Raw list of Order objects; onBindViewHolder casts each element to Order.
     */
    public List items;
    public Context context;
    public LayoutInflater inflater;
    public CheckoutFragment presenter;
    /**
     * Keeps the most recently created note holder; it is replaced whenever the RecyclerView asks
     * for a new footer.
     */
    public NoteViewHolder noteHolder;

    /**
     * The extra row is the note footer. For example, 3 orders give 4 rows: positions 0 to 2 are
     * orders and position 3 is the note.
     */
    public final int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size() + 1;
    }

    /**
     * The id is simply the row position, so it moves with the row rather than with the order.
     */
    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * Only the position equal to items.size() is the note row (type 1). With 3 orders, position 3
     * is type 1 and positions 0 to 2 are type 0.
     */
    public final int getItemViewType(int position) {
        return (this.items == null || position != this.items.size()) ? 0 : 1;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The note row gets nothing here; its text is set only when its holder is created.
        if (getItemViewType(position) == 0) {
            CartItemViewHolder cartHolder = (CartItemViewHolder) holder;
            Order order = (Order) this.items.get(position);
            // The holder's format string is filled with the order's image path, then the holder's
            // token, then its uuid, in that order.
            String url = String.format(cartHolder.urlFormat, new Object[]{order.image, cartHolder.token, cartHolder.uuid});
            TextView detail = cartHolder.detail;

            // Glide loads the image asynchronously and shows the placeholder until it arrives.
            Glide.with(cartHolder.adapter.context).load(url).placeholder(R.drawable.post_load_icon).into(cartHolder.image);

            // Html.fromHtml strips the markup, and toString drops the resulting spans so only
            // plain text is shown.
            cartHolder.title.setText(Html.fromHtml(order.product_name).toString());
            // The product id is stored on the holder so that its row buttons act on the order
            // currently bound.
            cartHolder.itemId = order.credit_product_id;

            int numOrder = order.numorder;

            View minButton = cartHolder.minButton;

            // The decrement button is disabled at a quantity of 1 or less. It is re-enabled
            // otherwise because holders are recycled between rows.
            if (numOrder <= 1) {
                minButton.setEnabled(false);
            } else {
                minButton.setEnabled(true);
            }

            cartHolder.totalNumber.setText(String.valueOf(numOrder));
            detail.setText(Html.fromHtml(order.description).toString());

            float price = order.product_price;
            float discountPrice = order.product_price_beforediscount;
            String currency = order.currency;

            TextView totalPriceNo, totalDiscount, totalPrice;

            Context context = cartHolder.context;

            totalPriceNo = cartHolder.totalPriceNo;
            totalDiscount = cartHolder.totalDiscount;
            totalPrice = cartHolder.totalPrice;

            // Before-discount prices at or below 1e-6 count as no discount. A before-discount
            // value of 12.5 shows both price views with the detail cut to one line. A value of 0
            // shows only the single price with two detail lines. Both branches set every
            // visibility so a recycled row never keeps the other layout.
            if (discountPrice > 0.000001) {
                totalPrice.setVisibility(View.GONE);
                totalPriceNo.setVisibility(View.VISIBLE);
                totalDiscount.setVisibility(View.VISIBLE);
                detail.setMaxLines(1);
                totalPriceNo.setText(AppUtils.formatCurrency(context, price, currency));
                totalDiscount.setText(AppUtils.formatCurrency(context, discountPrice, currency));
            } else {
                detail.setMaxLines(2);
                totalPriceNo.setVisibility(View.GONE);
                totalDiscount.setVisibility(View.GONE);
                totalPrice.setVisibility(View.VISIBLE);
                totalPrice.setText(AppUtils.formatCurrency(context, price, currency));
            }
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckoutFragment presenter = this.presenter;

        LayoutInflater inflater = this.inflater;

        // View type 0 inflates a cart row and tints its delete icon with the accent color. Any
        // other type builds the note footer.
        if (viewType == 0) {
            Context context = this.context;
            View view = inflater.inflate(R.layout.item_order_checkout, parent, false);
            ImageButton button = (ImageButton) view.findViewById(R.id.item_delete);
            Drawable buttonDrawable = ResourcesCompat.getDrawable(button.getResources(), R.drawable.ic_icon_delete, null);
            DrawableCompat.setTint(buttonDrawable, button.getResources().getColor(R.color.accent));
            DrawableCompat.setTint(buttonDrawable, button.getResources().getColor(R.color.accent));
            button.setImageDrawable(buttonDrawable);
            return new CartItemViewHolder(this, context, view, presenter);
        }
        View footerView = inflater.inflate(R.layout.checkout_note, parent, false);
        // Without a presenter the note starts empty. Either way, the adapter itself is handed to
        // the holder.
        noteHolder = (presenter != null) ? new NoteViewHolder(footerView, presenter.getNote(), this) : new NoteViewHolder(footerView, "", this);

        return noteHolder;
    }

    /**
     * The full current text is copied on every change. The text is dropped when there is no
     * presenter or the presenter has no view model.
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
}
