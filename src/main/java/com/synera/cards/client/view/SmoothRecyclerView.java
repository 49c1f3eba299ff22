/*
 * A RecyclerView that flings twice as fast as requested by doubling both velocities before
 * RecyclerView handles them.
 */
package com.synera.cards.client.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothRecyclerView extends RecyclerView {

    public SmoothRecyclerView(Context context) {
        super(context);
    }

    public SmoothRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean fling(int velocityX, int velocityY) {
        // For example, a 3000 px/s fling starts at 6000, and RecyclerView still clamps it to its
        // maximum fling velocity.
        return super.fling(velocityX*2, velocityY*2);
    }
}
