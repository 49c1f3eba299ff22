package app.ui;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;

import java.util.List;

import app.cards.ui.OrderClickListener;
import app.cards.ui.OrderListAdapter;

/**
 * Observes the order list and switches between loading, empty and list views; the adapter is
 * created on the first non-empty list and reused afterwards.
 */
public final class OrderListObserver implements Observer {
    public final OrderHistoryFragment holder;

    public OrderListObserver(OrderHistoryFragment holder) {
        this.holder = holder;
    }

    @Override
    public final void onChanged(Object t) {
        List orders = (List) t;
        OrderHistoryFragment fragment = this.holder;
        OrderListAdapter listener = fragment.listener;
        if (listener == null) {

            // A null list means still loading: spinner and loading text, no image. Visibility 0 is
            // VISIBLE and 8 is GONE.
            if (orders == null) {
                fragment.progressView.setVisibility(0);
                fragment.noContentText.setVisibility(0);
                fragment.noContentImage.setVisibility(8);
                fragment.noContentText.setText(R.string.loading);
                return;
            }
            // An empty list shows the no-orders text and image.
            if (orders.isEmpty()) {
                fragment.progressView.setVisibility(8);
                fragment.noContentText.setVisibility(0);
                fragment.noContentImage.setVisibility(0);
                fragment.noContentText.setText(R.string.no_orders);
                return;
            }
            fragment.progressView.setVisibility(8);
            Context context = fragment.getContext();
            OrderClickListener listener2 = fragment.callback;
            OrderListAdapter adapter = new OrderListAdapter();
            adapter.inflater = LayoutInflater.from(context);
            adapter.listener = listener2;
            adapter.orders = orders;
            adapter.notifyDataSetChanged();
            fragment.listener = adapter;
            RecyclerView recyclerView = fragment.orderList;
            Context context2 = fragment.getContext();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context2);
            recyclerView.setLayoutManager(linearLayoutManager);
            fragment.orderList.setAdapter(fragment.listener);
            fragment.noContentText.setVisibility(8);
            fragment.noContentImage.setVisibility(8);
            return;
        } else {
            if (orders == null) {
                fragment.progressView.setVisibility(0);
                fragment.noContentText.setVisibility(0);
                fragment.noContentImage.setVisibility(8);
                fragment.noContentText.setText(R.string.loading);
                return;
            }
            if (orders.isEmpty()) {
                fragment.progressView.setVisibility(8);
                fragment.noContentText.setVisibility(0);
                fragment.noContentImage.setVisibility(0);
                fragment.noContentText.setText(R.string.no_orders);
                return;
            }
            // Later updates replace the existing adapter's list instead of making a new adapter.
            OrderListAdapter adapter2 = fragment.listener;
            adapter2.orders = orders;
            adapter2.notifyDataSetChanged();
            fragment.progressView.setVisibility(8);
            fragment.noContentText.setVisibility(8);
            fragment.noContentImage.setVisibility(8);
        }
    }
}
