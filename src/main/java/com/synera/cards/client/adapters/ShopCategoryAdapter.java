/*
 * Binds shop categories to a RecyclerView, showing each category's name, a pluralised item count
 * and a thumbnail, and reporting row taps to the listener. The list stays empty until setData
 * supplies one and refreshes the view. onCreateViewHolder inflates a row and stores its views, a
 * downloader, the click wiring, and the token and device id in the holder. onBindViewHolder then
 * uses those stored values to fill the row and build the thumbnail URL.
 */
package com.synera.cards.client.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.R;
import com.synera.cards.client.models.ShopCategory;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;
import com.synera.cards.client.utils.ImageBackgroundDownloader;
import com.synera.cards.client.utils.UTIL;

import java.util.List;

public class ShopCategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

    /**
     * Null until setData is called; getItemCount treats null as empty, and elements are cast to
     * ShopCategory when bound.
     */
    public List categories;
    public final LayoutInflater inflater;
    public final OnShopCategoryListner listener;

    public interface OnShopCategoryListner {
        void onCategoryClick(ShopCategory category);
    }

    public ShopCategoryAdapter(Context context, OnShopCategoryListner listener) {
        this.listener = listener;
        ImageBackgroundDownloader.getInstance(context); // result not used
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        ShopCategory category = (ShopCategory) categories.get(position);
        TextView summary = holder.summaryView;
        holder.category = category;
        holder.titleView.setText(category.name);
        int total;
        try {
            // Non-numeric or missing counts fall back to zero: "12" gives 12, "n/a" gives 0.
            total = Integer.valueOf(category.product_count);
        } catch (Exception e) {
            total = 0;
        }

        // The count both chooses the plural form and serves as its format argument, so 12 selects
        // and fills the numberOfitems form for 12.
        summary.setText(summary.getResources().getQuantityString(R.plurals.numberOfitems, total, total));
        String path = Host.url_no + category.thumbnail;
        // Token and uuid come from the holder and were read once when it was created, so a rebind
        // reuses those values rather than fetching new ones.
        path = path+"?token="+holder.token+"&uuid="+holder.uuid;
        holder.imageDownloader.loadDrawable(path, holder.imageView, ResourcesCompat.getDrawable(summary.getResources(), R.drawable.card_thumbnail_loading, null), 0, 0, 0);
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.item_shop_category, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(v);

        TextView titleView = v.findViewById(R.id.title);
        holder.titleView = titleView;

        TextView summaryView = v.findViewById(R.id.summary);
        holder.summaryView = summaryView;

        ImageView imageView = v.findViewById(R.id.image);
        holder.imageView = imageView;

        ImageView arrow = v.findViewById(R.id.right_icon);
        View item = v.findViewById(R.id.item_parent);
        // Both the inner item and the row root forward clicks to the holder, which passes the
        // bound category on to the listener.
        item.setOnClickListener(holder);

        holder.listener = listener;
        // Each holder gets its own downloader instance, built from the row's context.
        holder.imageDownloader = new ImageBackgroundDownloader(holder.titleView.getContext());
        v.setOnClickListener(holder);
        holder.token = HostSync.getToken(holder.titleView.getContext());
        holder.uuid = UTIL.getUUID(holder.titleView.getContext());

        Drawable arrowDrawable = ResourcesCompat.getDrawable(imageView.getResources(), R.drawable.ic_right_arrow, null);
        // Tints the arrow icon with the accent colour before showing it.
        DrawableCompat.setTint(arrowDrawable, imageView.getResources().getColor(R.color.accent));
        DrawableCompat.setTint(arrowDrawable, imageView.getResources().getColor(R.color.accent));
        arrow.setImageDrawable(arrowDrawable);

        return holder;
    }

    /**
     * Replaces the list reference as given and redraws every row.
     */
    public void setData(List<ShopCategory> list) {
        this.categories = list;
        notifyDataSetChanged();
    }

}
