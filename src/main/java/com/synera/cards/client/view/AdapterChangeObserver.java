/*
 * Keeps a MyRecyclerView's empty view in step with its adapter. Full-change, range-insert and
 * range-remove notifications each call updateEmptyView on the held view and ignore the positions
 * and counts. Range-changed and moved notifications keep the library's default handling.
 */
package com.synera.cards.client.view;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {
    public final MyRecyclerView view;

    public AdapterChangeObserver(MyRecyclerView view) {
        this.view = view;
    }

    @Override
    public final void onChanged() {
        view.updateEmptyView();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        view.updateEmptyView();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        view.updateEmptyView();
    }
}
