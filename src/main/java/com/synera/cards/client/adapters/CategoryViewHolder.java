package com.synera.cards.client.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.models.ShopCategory;
import com.synera.cards.client.utils.ImageBackgroundDownloader;

/**
 * Row of the shop category list; ShopCategoryAdapter fills the views and fields, and a tap reports
 * the row's category to the listener.
 */
public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView titleView;
    public TextView summaryView;
    public ImageView imageView;
    public ShopCategory category;
    public ShopCategoryAdapter.OnShopCategoryListner listener;
    public ImageBackgroundDownloader imageDownloader;
    public String token;
    public String uuid;

    public CategoryViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && category != null) {
            listener.onCategoryClick(category);
        }
    }
}
