package com.synera.cards.client.view;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the checkout note editor while the end of the cart list is fully on screen and hides it
 * otherwise, checked on every draw pass.
 */
public final class CheckoutNoteDecoration extends RecyclerView.ItemDecoration {

    public interface OnNoteShowListener {
        void showNote();

        void hideNote();
    }

    public final OnNoteShowListener listener;

    public CheckoutNoteDecoration(OnNoteShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        if (childCount > 0) {
            View lastItem = parent.getChildAt(childCount - 1);
            boolean lastPositionVisible = parent.getChildAdapterPosition(lastItem) == parent.getAdapter().getItemCount() - 1;
            if (lastPositionVisible && lastItem.getBottom() <= parent.getBottom()) {
                listener.showNote();
            } else {
                listener.hideNote();
            }
        }
        super.onDrawOver(c, parent, state);
    }
}
