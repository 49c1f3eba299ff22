/*
 * Pages orders into a RecyclerView, creating OrderViewHolder rows and filling them with image,
 * name, description, prices and an optional try button. Item diffing uses Order.DIFF_CALLBACK.
 * Image URLs combine the holder's urlFormat, token and uuid with the adapter's imageScale, which
 * the holders set when they are constructed.
 */
package app.cards.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;

import com.bumptech.glide.Glide;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.Order;

import listeners.OrderListener;
import app.cards.AppUtils;
import com.synera.cards.client.utils.GlideRequests;

public final class PagedOrderAdapter extends PagedListAdapter<Order, OrderViewHolder> {

    public final OrderListener listener;
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Density-based image size step, written by each OrderViewHolder constructor and read during
     * binding.
     */
    public int imageScale;

    public PagedOrderAdapter(Context context, OrderListener listener) {
        super(Order.DIFF_CALLBACK);
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are positions, so they change when items shift.
        return position;
    }

    @NonNull
    @Override
    public final OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_orders, parent, false);
        // Each holder receives this adapter so it can set imageScale and reach the context.
        return new OrderViewHolder(this, context, itemView, listener);
    }

    @Override
    public final void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        Order order = getItem(position);
        // Paged lists return null for placeholders not yet loaded; such rows are cleared so the
        // recycled holder shows and holds nothing from its previous item.
        if (order == null) {
            holder.order = null;
            Glide.with(holder.adapter.context).clear(holder.image);
            holder.name.setText("");
            holder.detail.setText("");
            holder.price.setText("");
            holder.priceNo.setText("");
            holder.priceDiscount.setText("");
            holder.tryView.setVisibility(View.GONE);
            return;
        }

        String originalUrl = order.image;
        // the last path segment is replaced by the screen density scale
        String imagePath = originalUrl.substring(0, originalUrl.lastIndexOf('/')) + "/" + holder.adapter.imageScale;
        String url = String.format(holder.urlFormat, imagePath, holder.token, holder.uuid);
        Context context = holder.adapter.context;
        GlideRequests glideRequests = (GlideRequests) Glide.with(context);
        glideRequests.load(url).centerCrop().into(holder.image);

        String itemName = order.product_name;
        // Html.fromHtml decodes entities and tags and toString drops the styling, leaving plain
        // text.
        holder.name.setText(Html.fromHtml(itemName).toString());
        holder.order = order;
        String text = order.description;
        holder.detail.setText(Html.fromHtml(text).toString());

        float price = order.product_price;
        float discountPrice = order.product_price_beforediscount;

        String currency = order.currency;

        TextView priceDiscount = holder.priceDiscount;
        TextView priceNo = holder.priceNo;
        TextView tvPrice = holder.price;

        // A negative price blanks both price texts; zero or more is formatted with the order's
        // currency.
        if (price < 0) {
            tvPrice.setText("");
            priceNo.setText("");
        } else {
            tvPrice.setText(AppUtils.formatCurrency(context, price, currency));
            priceNo.setText(AppUtils.formatCurrency(context, price, currency));
        }
        // With a pre-discount price above zero, the struck-through old price and tvPrice show and
        // priceNo is hidden; otherwise only priceNo shows. Both price views hold the same text, so
        // visibility alone chooses which appears.
        if (discountPrice > 0) {
            priceDiscount.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);
            priceNo.setVisibility(View.INVISIBLE);
            priceDiscount.setText(AppUtils.formatCurrency(context,discountPrice, currency));
        } else {
            priceDiscount.setVisibility(View.INVISIBLE);
            tvPrice.setVisibility(View.INVISIBLE);
            priceNo.setVisibility(View.VISIBLE);
        }


        // Try controls show only for orders marked hasTry; GONE removes their space otherwise.
        if (order.hasTry) {
            holder.tryView.setVisibility(View.VISIBLE);
            holder.tryButton.setText("Try");
        } else {
            holder.tryView.setVisibility(View.GONE);
        }
    }

}
