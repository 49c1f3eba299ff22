/*
 * Binds a list of Order objects into RecyclerView rows made by ProductImageHolder. Each order's
 * image is loaded with Glide, and one row is marked as selected. The holder points back to this
 * adapter as its owner, and selectedPosition and selectedView track which row shows the selected
 * state.
 */
package app.cards.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.LongTryActivity;
import com.synera.cards.client.models.Order;

import java.util.List;

import app.core.ApiConfig;

public final class OrderAdapter extends RecyclerView.Adapter {
    public LongTryActivity activity;
    public LongTryActivity host;
    public LayoutInflater inflater;
    public List orders;
    public int selectedPosition;
    public View selectedView;

    @Override
    public final int getItemCount() {
        // orders must be set before the RecyclerView asks for the count.
        return this.orders.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductImageHolder(this, this.activity, this.inflater.inflate(R.layout.item_longtong, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductImageHolder viewHolder = (ProductImageHolder) holder;
        Order order = (Order) this.orders.get(position);
        // The last path segment of the image path is swapped for the holder's spanCount (the
        // density scale). For "a/b/c.png" the result is baseUrl + "a/b/" + spanCount. This throws if the joined path
        // has no '/'.
        String fullPath = ApiConfig.baseUrl + order.image;
        StringBuilder imageUrl = new StringBuilder(fullPath.substring(0, fullPath.lastIndexOf('/'))).append("/").append(viewHolder.spanCount);
        Glide.with(viewHolder.context).load(imageUrl.toString()).placeholder(R.drawable.post_load_icon)
                .into(viewHolder.imageView);
        View rowView = viewHolder.itemView;
        rowView.setTag(Integer.valueOf(position));
        OrderAdapter adapter = viewHolder.owner;
        // selectedView follows whichever view is showing selectedPosition right now, so it moves
        // as rows are bound again.
        if (position == adapter.selectedPosition) {
            rowView.setSelected(true);
            adapter.selectedView = rowView;
            return;
        }
        // A recycled view that used to show the selected row now shows another order, so the
        // reference is dropped before its selected state is cleared.
        if (rowView == adapter.selectedView) {
            adapter.selectedView = null;
        }
        rowView.setSelected(false);
    }
}
