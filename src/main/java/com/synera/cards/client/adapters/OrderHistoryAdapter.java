/*
 * Lists CartOrder entries as rows showing the order id, the formatted update time, a status label
 * coloured by status code, and an image. Each holder is built once with its views, a new
 * ImageBackgroundDownloader and the item_click child as its click target. Each bind then stores
 * the order id and the adapter's listener on the holder. setOrder swaps in a new list and
 * refreshes all rows; the constructor also uses it to set the first list.
 */
package com.synera.cards.client.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.R;
import com.synera.cards.client.models.CartOrder;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.ImageBackgroundDownloader;
import com.synera.cards.client.utils.UTIL;

import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHolder> {
    public List orders;
    public final LayoutInflater inflater;
    public final OnOrderClickListener clickListener;

    /**
     * Receives the id string of an order.
     */
    public interface OnOrderClickListener {
        public void onClick(String orderId);
    }

    public OrderHistoryAdapter(Context context, List<CartOrder> orders, OnOrderClickListener clickListener) {
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        // A null list is allowed, and getItemCount then reports zero.
        setOrder(orders);
    }

    @NonNull
    @Override
    public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_order, parent, false);
        OrderHolder view_holder = new OrderHolder(view);
        view_holder.iconView = (ImageView) view.findViewById(R.id.order_icon);
        view_holder.titleView = (TextView) view.findViewById(R.id.order_title);
        view_holder.timeView = (TextView) view.findViewById(R.id.order_time);
        view_holder.statusView = (TextView) view.findViewById(R.id.order_status);
        // Only the item_click child gets the holder as its listener, not the whole row view.
        view.findViewById(R.id.item_click).setOnClickListener(view_holder);
        view_holder.downloader = new ImageBackgroundDownloader(view.getContext());
        return view_holder;
    }

    @Override
    public void onBindViewHolder(@NonNull OrderHolder holder, int position) {
        CartOrder obj = ((CartOrder) orders.get(position));
        String idText = "Order ID: " + obj.id;
        // The "Order ID: " text is passed through Html.fromHtml and back to plain text, so HTML
        // tags or entities in the id are rendered or dropped.
        holder.titleView.setText(Html.fromHtml(idText).toString());
        long timeInt = obj.update_date;

        // update_date is a long but is cast to int before formatting, so a value beyond int range
        // wraps.
        String time = UTIL.dateCouponformate((int) timeInt, UTIL.getCurrentLocaleL(holder.timeView.getContext()));
        holder.timeView.setText(time);

        String adhoc_status = obj.status_name;
        String sent_status = obj.status;

        holder.statusView.setText(adhoc_status);

        // Each of the five status codes maps to a fixed colour, compared exactly and
        // case-sensitively. Any other code, including an empty one, uses the accent colour
        // resource.
        if (sent_status.contentEquals("P")) {
            holder.statusView.setTextColor(Color.parseColor("#63a2eb"));
        }
        else if (sent_status.contentEquals("N")) {
            holder.statusView.setTextColor(Color.parseColor("#fb4a4a"));
        }
        else if (sent_status.contentEquals("C")) {
            holder.statusView.setTextColor(Color.parseColor("#42b88e"));
        } else if (sent_status.contentEquals("R")) {
            holder.statusView.setTextColor(Color.parseColor("#F5a623"));
        } else if (sent_status.contentEquals("I")) {
            holder.statusView.setTextColor(Color.parseColor("#9b9b9b"));
        } else {
            holder.statusView.setTextColor(ResourcesCompat.getColor(holder.statusView.getResources(), R.color.accent, null));
        }

        String image_url = Host.url_no + obj.image;
        // The image URL is Host.url_no plus obj.image, with ic_cover_waiting passed as the default
        // image.
        holder.downloader.loadDrawable(image_url, holder.iconView, R.drawable.ic_cover_waiting, 0, 0, 0);
        // These holder fields are overwritten on every bind, so a recycled holder always carries
        // the id of the order it currently shows.
        holder.orderId = obj.id;
        holder.clickListener = this.clickListener;
    }

    @Override
    public int getItemCount() {
        if (this.orders != null) return orders.size();
        return 0;
    }

    public void setOrder(List<CartOrder> new_orders) {
        orders = new_orders;
        notifyDataSetChanged();
    }

}
