/*
 * Shows Order items with one row marked as selected and loads each row's image with Glide. The
 * selected index starts from the constructor and lives in selectedPosition. selectedView tracks
 * the row view that currently shows that index. Each holder is created with this adapter, the
 * context and its view, and each bind tags the row view with its position.
 */
package com.synera.cards.client.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.R;
import com.synera.cards.client.models.Order;
import com.synera.cards.client.utils.GlideApp;
import com.synera.cards.client.utils.Host;

import java.util.List;

public class LongTongProductAdapter extends RecyclerView.Adapter<LongTongHolder> {
    /**
     * Index of the selected row; 0 unless the constructor passes another value.
     */
    public int selectedPosition = 0;
    public View selectedView = null;

    public interface onItemChangeListener {
        void onChange(Order order, int position);
    }

    public final List orders;
    public final LayoutInflater inflater;
    public final Context context;
    public final onItemChangeListener listener;


    public LongTongProductAdapter(Context context, List<Order> orders, int selectedPosition, onItemChangeListener listener) {
        this.orders = orders;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    @NonNull
    @Override
    public LongTongHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_longtong, parent, false);
        return new LongTongHolder(this, context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull LongTongHolder holder, int position) {
        Order order = (Order) orders.get(position);
        // the image sits next to the order image, under the holder's file name
        String orderImageUrl = Host.url_no + order.image;
        // Keeps the order image URL up to its last slash and appends the holder's imageName. With
        // order.image "a/b/c.png" and imageName "x.png", the URL ends in "a/b/x.png".
        String imageUrl = orderImageUrl.substring(0, orderImageUrl.lastIndexOf('/')) + "/" + holder.imageName;
        GlideApp.with(holder.context).load(imageUrl).placeholder(R.drawable.post_load_icon).into(holder.imageView);
        View itemView = holder.itemLayout;
        // Stores the position on the view, so it can be read back from the view itself.
        itemView.setTag(position);
        LongTongProductAdapter adapter = holder.adapter;
        // Views are recycled, so a view that once held the selected row may now show another one.
        // Clearing selectedView in that case keeps it pointing only at the view showing
        // selectedPosition.
        if (position == adapter.selectedPosition) {
            itemView.setSelected(true);
            adapter.selectedView = itemView;
        } else {
            if (itemView == adapter.selectedView) {
                adapter.selectedView = null;
            }
            itemView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

}
