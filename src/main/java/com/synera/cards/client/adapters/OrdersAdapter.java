/*
 * Binds paged Order rows into item_orders cards that show an image, a plain-text name and
 * description, price figures and an optional try area. The paging base class diffs pages with
 * Order.DIFF_CALLBACK and hands rows to onBindViewHolder. That method either blanks a holder whose
 * row is not loaded yet or passes the order through bindView to the holder's setters. Each holder
 * builds its image URL from a format, a token and a uuid captured when it is created, plus the
 * adapter's scale field, which every holder constructor rewrites. Clicks on a bound holder go to
 * the OnAddListener with that holder's current order.
 */
package com.synera.cards.client.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

public class OrdersAdapter extends PagedListAdapter<Order, OrdersAdapter.HOLDER> {
    public final LayoutInflater inflater;
    public Context mcontext;
    /**
     * May be null; holders check it before each click callback.
     */
    public final OnAddListener listener;
    /**
     * Shared by all holders: each HOLDER constructor recomputes it from the screen density, and
     * generateURL reads it.
     */
    public int scale;

    public OrdersAdapter(@NonNull Context context, OnAddListener listener) {
        super(Order.DIFF_CALLBACK);
        mcontext = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull HOLDER holder, int position) {
        @Nullable
        Order item = getItem(position);
        // A paged list may hold null placeholders for rows not loaded yet; those rows are
        // cleared so the recycled holder does not show the previous order.
        if (item == null) {
            holder.order = null;
            GlideApp.with(mcontext).clear(holder.image);
            holder.setPlaceholderImage();
            holder.name.setText("");
            holder.detail.setText("");
            holder.priceDiscount.setText("");
            // A price of -1 makes setPrice clear both price texts, and a before-discount price of
            // 0 hides the struck-through price, so priceNo is the visible, empty field.
            holder.setPrice(-1, 0, null);
            // hasTry false hides the try area entirely.
            holder.setTry(false, false);
            return;
        }

        bindView(holder, item, position);
    }

    @NonNull
    @Override
    public HOLDER onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return newView(mcontext, parent);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the row's place in the list rather than the
        // order it shows.
        return position;
    }

    public @Nullable
    Order getOrderByPosition(int position) {
        return getItem(position);
    }


    public void bindView(OrdersAdapter.HOLDER holder, Order order, int pos) {

        holder.setImage(order.image);
        holder.setName(order.product_name);
        // Storing the order here is what lets onClick report this row; the position argument is
        // not kept.
        holder.setPosition(pos, order);
        holder.setDetail(order.description);
        holder.setPrice(order.product_price,order.product_price_beforediscount,order.currency);
        holder.setTry(order.hasTry, order.canbuy);
    }

    public OrdersAdapter.HOLDER newView(final Context context, ViewGroup parent) {

        final View retView = inflater.inflate(R.layout.item_orders, parent, false);
        final OrdersAdapter.HOLDER retHolder = new OrdersAdapter.HOLDER(context,retView, listener);


        return retHolder;
    }

    /**
     * An inner, not static, class, because it reads and writes the adapter's mcontext and scale.
     */
    public class HOLDER extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView image;
        public final AppCompatTextView name;
        public final TextView detail;
        public final TextView price;
        public final TextView priceNo;
        public final TextView priceDiscount;

        public Order order;
        public final OnAddListener listener;
        public final Button tryButton;
        public final View tryView;
        /**
         * Host.url_no followed by the path, then the token and uuid as query parameters, all
         * filled in by generateURL.
         */
        public final String urlFormat = new StringBuilder().append(Host.url_no).append("%s?token=%s&uuid=%s").toString();
        /**
         * The token and uuid are read once from HostSync when the holder is created and reused for
         * every later bind of this holder.
         */
        public final String token;
        public final String uuid;
        public HOLDER(Context context, @NonNull View itemView, OnAddListener listener) {
            super(itemView);

            final float density = context.getResources().getDisplayMetrics().density;
            // Density rounds up to a whole scale with a floor of 1: density 0.75 gives 1, 2.0
            // gives 2 and 2.625 gives 3.
            scale = 1;
            if (density > 1) {
                scale = (int) Math.ceil(density);
            }
            this.listener = listener;
            image = itemView.findViewById(R.id.imageView2);
            name = itemView.findViewById(R.id.item_name);
            detail = itemView.findViewById(R.id.item_detail);
            price = itemView.findViewById(R.id.item_price);
            priceNo = itemView.findViewById(R.id.item_price_no);
            priceDiscount = itemView.findViewById(R.id.item_price_discount);

            // The before-discount price is always drawn struck through; the flag is set once here
            // because the holder keeps the same view for its whole life.
            priceDiscount.setPaintFlags(priceDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            final HostSync sync = new HostSync(context, Host.url_no);
            token = sync.getToken();
            uuid = sync.getUUID();

            tryButton = itemView.findViewById(R.id.trybutton);
            tryView = itemView.findViewById(R.id.tryview);
            // The try button, the item root and the parent_click view all share this holder's
            // onClick, which tells them apart by id.
            tryButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.parent_click).setOnClickListener(this);
        }
        // Replaces the last path segment of the image path with the screen scale.
        public String generateURL(final String path) {
            // Example at scale 2: path "/p/7/full.jpg" becomes "/p/7/2", and the URL is
            // Host.url_no + "/p/7/2?token=T&uuid=U". The path must contain a '/'; without one,
            // lastIndexOf returns -1 and substring throws.
            return String.format(urlFormat, new StringBuilder(path.substring(0, path.lastIndexOf('/'))).append('/').append(scale).toString(), token, uuid);
        }

        public void setImage(String image) {
            // Glide shows post_load_icon until the scaled image arrives, and loading into the same
            // ImageView replaces any earlier request made for this recycled holder.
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
            // Html.fromHtml parses the markup and toString drops the styling, so tags such as <b>
            // are not shown and entities like &amp; become their characters.
            String text = Html.fromHtml(htmlText).toString();
            name.setText(text);
        }

        public void setDetail(String htmlText) {
            String text = Html.fromHtml(htmlText).toString();
            detail.setText(text);
        }

        /**
         * A priceNumber below zero means no price and clears both price texts. A positive
         * priceNumberNo selects the discount layout, which shows price beside the struck
         * priceDiscount and hides priceNo; otherwise only priceNo shows. Example: 8 and 10 show 8
         * next to a struck 10, while 8 and 0 show only priceNo with 8.
         */
        public void setPrice(float priceNumber, float priceNumberNo, String currency) {


            if (priceNumber < 0) {
                price.setText("");
                priceNo.setText("");

            }
            else {

                price.setText(UTIL.currencyFormat(mcontext, priceNumber, currency));
                priceNo.setText(UTIL.currencyFormat(mcontext, priceNumber, currency));
            }

            if (priceNumberNo > 0) {
                priceDiscount.setVisibility(View.VISIBLE);
                price.setVisibility(View.VISIBLE);
                priceNo.setVisibility(View.INVISIBLE);
                priceDiscount.setText(UTIL.currencyFormat(mcontext, priceNumberNo, currency));
            }
            else {
                priceDiscount.setVisibility(View.INVISIBLE);
                price.setVisibility(View.INVISIBLE);
                priceNo.setVisibility(View.VISIBLE);
            }

        }

        public void setTry(boolean hasTry, boolean canbuy) {

            if (hasTry) {
                tryView.setVisibility(View.VISIBLE);

                    tryButton.setText("Try");

            }
            else {
                // GONE, not INVISIBLE, so a row without a try option takes up no space for it.
                tryView.setVisibility(View.GONE);
            }
        }

        public void setPosition(int position, Order order) {

            this.order = order;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Placeholder rows have a null order, so clicks on them do nothing.
            if (order == null) {
                return;
            }

                // Only the try button triggers onAdd; a click on the item root or on parent_click
                // opens details.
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
