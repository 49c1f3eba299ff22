/*
 * Shows a list of cart orders, each with an id title, update time, colored status text and an
 * image. inflater, orders and listener are public fields the caller sets, and inflater must be set
 * before rows are created. onCreateViewHolder gives each holder its own image client and wires the
 * click target. onBindViewHolder fills the row and stores the listener and order id that the
 * holder reports on tap.
 */
package app.cards.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.cards.AppUtils;
import app.cards.HelpdeskClient;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.CartOrder;

import java.util.List;

import app.core.ApiConfig;

public final class OrderListAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public List orders;
    public OrderClickListener listener;

    @Override
    public final int getItemCount() {
        // A null list shows as empty.
        return this.orders != null ? this.orders.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderHolder orderHolder = (OrderHolder) holder;
        CartOrder cartOrder = (CartOrder) this.orders.get(position);
        // The text goes through Html.fromHtml and back to a plain string, so markup or entities in
        // the id are rendered rather than shown literally.
        orderHolder.title.setText(Html.fromHtml(new StringBuilder().append("Order ID: ").append(cartOrder.id).toString()).toString());
        long savedTime = cartOrder.update_date;
        TextView txtTime = orderHolder.time;
        // update_date is narrowed to int before it is formatted with the view's current locale.
        orderHolder.time.setText(AppUtils.formatDateTime((int) savedTime, AppUtils.getCurrentLocale(txtTime.getContext())));
        String statusName = cartOrder.status_name;
        String status = cartOrder.status;
        TextView txtStatus = orderHolder.status;
        orderHolder.status.setText(statusName);
        if (status.contentEquals("P"))
            txtStatus.setTextColor(Color.parseColor("#63a2eb"));
        else if (status.contentEquals("N"))
            txtStatus.setTextColor(Color.parseColor("#fb4a4a"));
        else if (status.contentEquals("C"))
            txtStatus.setTextColor(Color.parseColor("#42b88e"));
        else if (status.contentEquals("R"))
            txtStatus.setTextColor(Color.parseColor("#F5a623"));
        else if (status.contentEquals("I"))
            txtStatus.setTextColor(Color.parseColor("#9b9b9b"));
        else
            txtStatus.setTextColor(ResourcesCompat.getColor(txtStatus.getResources(), R.color.accent, null));
        String imageUrl = new StringBuilder().append(ApiConfig.baseUrl).append(cartOrder.image).toString();
        HelpdeskClient imageLoader = orderHolder.imageLoader;
        ImageView iconView = orderHolder.icon;
        // The placeholder is resolved with the context held by the holder's image client.
        Context context = (Context) imageLoader.context;
        imageLoader.loadImageInternal(imageUrl, iconView, ContextCompat.getDrawable(context, R.drawable.ic_cover_waiting), 0, 0, 0, false);
        OrderClickListener listener = this.listener;
        String orderId = cartOrder.id;
        // The listener and id are set on every bind so a recycled holder reports the order it now
        // shows.
        orderHolder.listener = listener;
        orderHolder.orderId = orderId;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_order, parent, false);
        OrderHolder orderHolder = new OrderHolder(view);
        orderHolder.icon = (ImageView) view.findViewById(R.id.order_icon);
        orderHolder.title = (TextView) view.findViewById(R.id.order_title);
        orderHolder.time = (TextView) view.findViewById(R.id.order_time);
        orderHolder.status = (TextView) view.findViewById(R.id.order_status);
        // Only the item_click view reacts to taps, not the whole row.
        view.findViewById(R.id.item_click).setOnClickListener(orderHolder);
        // Each holder gets a new image client, whose context the bind step reads.
        orderHolder.imageLoader = new HelpdeskClient(view.getContext());
        return orderHolder;
    }
}
