/*
 * Updates the order history screen each time the observed order list changes. A null list shows
 * the progress view and the loading text, an empty list shows the no-orders text and image, and a
 * non-empty list hides both. The first non-empty list creates the adapter and layout manager and
 * stores the adapter on the fragment; later lists only replace the adapter's orders and refresh
 * it.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;

import java.util.List;

import app.cards.ui.OrderClickListener;
import app.cards.ui.OrderListAdapter;

public final class OrderListObserver implements Observer {
    public final OrderHistoryFragment holder;

    public OrderListObserver(OrderHistoryFragment holder) {
        this.holder = holder;
    }

    @Override
    public final void onChanged(Object value) {
        // The value is cast to List without a check, so the observed data must be a list or null.
        List orders = (List) value;
        OrderHistoryFragment fragment = this.holder;
        OrderListAdapter existingAdapter = fragment.adapter;
        if (existingAdapter == null) {

            // A null list means still loading: spinner and loading text, no image.
            if (orders == null) {
                fragment.progressView.setVisibility(View.VISIBLE);
                fragment.noContentText.setVisibility(View.VISIBLE);
                fragment.noContentImage.setVisibility(View.GONE);
                fragment.noContentText.setText(R.string.loading);
                return;
            }
            if (orders.isEmpty()) {
                fragment.progressView.setVisibility(View.GONE);
                fragment.noContentText.setVisibility(View.VISIBLE);
                fragment.noContentImage.setVisibility(View.VISIBLE);
                fragment.noContentText.setText(R.string.no_orders);
                return;
            }
            fragment.progressView.setVisibility(View.GONE);
            Context context = fragment.getContext();
            // The fragment's callback is handed to the new adapter as its listener.
            OrderClickListener clickListener = fragment.callback;
            OrderListAdapter adapter = new OrderListAdapter();
            adapter.inflater = LayoutInflater.from(context);
            adapter.listener = clickListener;
            adapter.orders = orders;
            adapter.notifyDataSetChanged();
            // Stored before being set on the list, so later changes take the reuse branch below.
            fragment.adapter = adapter;
            RecyclerView recyclerView = fragment.orderList;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            fragment.orderList.setAdapter(fragment.adapter);
            fragment.noContentText.setVisibility(View.GONE);
            fragment.noContentImage.setVisibility(View.GONE);
            return;
        } else {
            // With an adapter already attached, null and empty lists change only the status views;
            // the adapter keeps its previous orders.
            if (orders == null) {
                fragment.progressView.setVisibility(View.VISIBLE);
                fragment.noContentText.setVisibility(View.VISIBLE);
                fragment.noContentImage.setVisibility(View.GONE);
                fragment.noContentText.setText(R.string.loading);
                return;
            }
            if (orders.isEmpty()) {
                fragment.progressView.setVisibility(View.GONE);
                fragment.noContentText.setVisibility(View.VISIBLE);
                fragment.noContentImage.setVisibility(View.VISIBLE);
                fragment.noContentText.setText(R.string.no_orders);
                return;
            }
            // Swaps the new list into the existing adapter instead of building another, keeping
            // the list's layout manager.
            OrderListAdapter adapter = fragment.adapter;
            adapter.orders = orders;
            adapter.notifyDataSetChanged();
            fragment.progressView.setVisibility(View.GONE);
            fragment.noContentText.setVisibility(View.GONE);
            fragment.noContentImage.setVisibility(View.GONE);
        }
    }
}
