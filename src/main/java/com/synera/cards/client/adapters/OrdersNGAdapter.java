/*
 * Binds paged Order rows into a compact card with an image, a plain-text name, a price and a
 * struck-through before-discount price, using a layout that setItemView can swap. onBindViewHolder
 * blanks holders whose rows are not loaded yet and otherwise passes the order through bindView to
 * the holder's setters. Each holder captures a token and uuid when it is created. It combines them
 * with the adapter-wide scale field, which every holder constructor rewrites, to build the image
 * URL. Clicks on a bound holder go to the OnAddListener with that holder's order.
 */
package com.synera.cards.client.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.R;
import com.synera.cards.client.interfaces.OnAddListener;
import com.synera.cards.client.models.Order;
import com.synera.cards.client.utils.GlideApp;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;
import com.synera.cards.client.utils.UTIL;

public class OrdersNGAdapter extends PagedListAdapter<Order, OrdersNGAdapter.HOLDER> {
    public final LayoutInflater inflater;
    /**
     * Read in newView each time a holder is inflated.
     */
    public int layoutResId = R.layout.item_orders_ng;
    public Context mcontext;
    public final OnAddListener listener;
    public int scale;

    public OrdersNGAdapter(@NonNull Context context, OnAddListener listener) {
        super(Order.DIFF_CALLBACK);
        mcontext = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull HOLDER holder, int position) {
        @Nullable
        Order item = getItem(position);
        // Null placeholder rows, not yet loaded, are cleared so the recycled holder shows no old order.
        if (item == null) {
            GlideApp.with(mcontext).clear(holder.image);
            holder.setPlaceholderImage();
            holder.name.setText("");
            holder.price.setText("");
            // Hiding the discount price keeps a recycled row from still showing the previous
            // order's old price.
            holder.priceDiscount.setVisibility(View.INVISIBLE);
            holder.order = null;
            return;
        }

        bindView(holder, item, position);
    }

    @NonNull
    @Override
    public HOLDER onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return newView(mcontext, parent);
    }

    /**
     * Affects only holders created after the call; holders already inflated keep their layout. The
     * new layout must provide imageView2, item_name, item_price, item_price_discount and
     * parent_click, because the holder uses item_price_discount and parent_click straight away in
     * its constructor.
     */
    public void setItemView(final @LayoutRes int layoutResId) {
        this.layoutResId = layoutResId;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes when rows shift.
        return position;
    }

    public @Nullable
    Order getOrderByPosition(int position) {
        return getItem(position);
    }


    public void bindView(OrdersNGAdapter.HOLDER holder, Order order, int pos) {

        holder.setImage(order.image);
        holder.setName(order.product_name);
        // Stores the order that onClick reports; the position is not kept.
        holder.setPosition(pos, order);
        holder.setPrice(order.product_price,order.product_price_beforediscount,order.currency);
    }

    public OrdersNGAdapter.HOLDER newView(final Context context, ViewGroup parent) {

        final View retView = inflater.inflate(this.layoutResId, parent, false);
        final OrdersNGAdapter.HOLDER retHolder = new OrdersNGAdapter.HOLDER(context,retView, listener);


        return retHolder;
    }

    /**
     * An inner class, so it can read mcontext and write the adapter's scale.
     */
    public class HOLDER extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView image;
        public final AppCompatTextView name;
        public final TextView price;
        public final TextView priceDiscount;

        public Order order;
        public final OnAddListener listener;
        public final String urlFormat = new StringBuilder().append(Host.url_no).append("%s?token=%s&uuid=%s").toString();
        /**
         * Read once from HostSync when the holder is created and reused for every bind of this
         * holder.
         */
        public final String token;
        public final String uuid;
        public HOLDER(Context context, @NonNull View itemView, OnAddListener listener) {
            super(itemView);

            final float density = context.getResources().getDisplayMetrics().density;
            // Same rounding as the other order list: density 1.5 gives 2, and density 1 or below
            // gives 1.
            scale = 1;
            if (density > 1) {
                scale = (int) Math.ceil(density);
            }
            this.listener = listener;
            image = itemView.findViewById(R.id.imageView2);
            name = itemView.findViewById(R.id.item_name);
            price = itemView.findViewById(R.id.item_price);
            priceDiscount = itemView.findViewById(R.id.item_price_discount);

            priceDiscount.setPaintFlags(priceDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            final HostSync sync = new HostSync(context, Host.url_no);
            token = sync.getToken();
            uuid = sync.getUUID();

            // The item root and parent_click share this holder's onClick.
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.parent_click).setOnClickListener(this);
        }
        // Replaces the last path segment of the image path with the screen scale.
        public String generateURL(final String path) {
            // Example at scale 3: "/p/7/full.jpg" becomes "/p/7/3", giving Host.url_no +
            // "/p/7/3?token=T&uuid=U". The path must hold a '/', or substring throws.
            return String.format(urlFormat, new StringBuilder(path.substring(0, path.lastIndexOf('/'))).append('/').append(scale).toString(), token, uuid);
        }

        public void setImage(String image) {
            GlideApp.with(mcontext)

                    .load(generateURL(image))
                    .placeholder(R.drawable.post_load_icon)
                    .into(this.image)
            ;
        }

        public void setPlaceholderImage() {
            this.image.setImageResource(R.drawable.post_load_icon);
        }

        public void setName(String htmlText) {
            // fromHtml followed by toString yields plain text without tags or styling.
            String text = Html.fromHtml(htmlText).toString();
            name.setText(text);
        }

        /**
         * A negative priceNumber clears the price text. The struck price shows only when
         * priceNumberNo is above zero. INVISIBLE keeps its space, so the row layout does not shift
         * between orders. Example: 8 and 10 show 8 and a struck 10, while 8 and 0 show only 8.
         */
        public void setPrice(float priceNumber, float priceNumberNo, String currency) {

            if (priceNumber < 0) {
                price.setText("");
            }
            else {

                price.setText(UTIL.currencyFormat(mcontext, priceNumber, currency));
            }

            if (priceNumberNo > 0) {
                priceDiscount.setVisibility(View.VISIBLE);
                priceDiscount.setText(UTIL.currencyFormat(mcontext, priceNumberNo, currency));
            }
            else {
                priceDiscount.setVisibility(View.INVISIBLE);
            }

        }

        public void setPosition(int position, Order order) {

            this.order = order;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Placeholder rows leave order null, so clicks on them are ignored.
            if (order == null) {
                return;
            }

                if (id == R.id.trybutton) {
                    if (listener != null) {
                        listener.onAdd(order);
                    }
                } else {
                    if (listener != null) {
                        listener.onDetails(order);
                    }
                }

        }
    }
}
