/*
 * Row holder for one order that forwards taps to a listener, passing the order id stored at bind
 * time.
 */
package app.cards.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cards.HelpdeskClient;

public final class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public OrderClickListener listener;
    public ImageView icon;
    public TextView title;
    public TextView time;
    public TextView status;
    public String orderId;
    public HelpdeskClient imageLoader;

    public OrderHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void onClick(View v) {
        // The listener is read into a local before the null check. With no listener, a tap does
        // nothing.
        OrderClickListener listener = this.listener;
        if (listener != null) {
            listener.onOrderClick(this.orderId);
        }
    }
}
