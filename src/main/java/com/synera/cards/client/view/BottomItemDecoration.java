/*
 * Checks after each RecyclerView draw pass whether the last adapter item is fully on screen. It
 * reports the result to a BottomListener, so one of its two callbacks fires on every pass that has
 * children.
 */
package com.synera.cards.client.view;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class BottomItemDecoration extends RecyclerView.ItemDecoration {

    public final BottomListener listener;

    public BottomItemDecoration(final BottomListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        // With no children laid out, neither callback fires.
        if (childCount > 0) {
            View lastItem = parent.getChildAt(childCount - 1);
            int adapterPosition = parent.getChildAdapterPosition(lastItem);

            // Both tests must hold: the last child must be the adapter's final item, and its
            // bottom must not go past the list's height.
            boolean lastPositionVisible = adapterPosition == parent.getAdapter().getItemCount() - 1;
            if (lastPositionVisible && lastItem.getBottom() <= parent.getHeight()) {
                listener.onBottomReached();
            } else {
                listener.onNotAtBottom();
            }
        }
        super.onDrawOver(c, parent, state);
    }

}
