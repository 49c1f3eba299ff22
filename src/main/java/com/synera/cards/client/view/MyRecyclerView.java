/*
 * A RecyclerView with a vertical LinearLayoutManager and no change animations, plus ListView-style
 * extras: an empty view that swaps visibility with the list, and AdapterView item-click and
 * long-click listeners. The listeners are stored on the view and pushed into the adapter both when
 * they are set and when a new adapter arrives, so the two can be set in either order. setAdapter
 * moves an AdapterChangeObserver built with this view from the old adapter to the new one.
 */
package com.synera.cards.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.cards.ui.FeedAdapter;

public class MyRecyclerView extends RecyclerView {
    public View emptyView;
    public AdapterView.OnItemLongClickListener onItemLongClickListener;
    public AdapterView.OnItemClickListener onItemClickListener;

    public MyRecyclerView(Context context) {
        super(context);
        // Each constructor installs a LinearLayoutManager, which setStackFromBottom relies on when
        // it casts getLayoutManager().
        super.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView.ItemAnimator itemAnimator = this.getItemAnimator();
        // Turns off change animations, so updated rows are redrawn in place instead of running a
        // change animation.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView.ItemAnimator itemAnimator = this.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView.ItemAnimator itemAnimator = this.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }


    /**
     * Casts without a check, so this throws ClassCastException if a layout manager of another type
     * has been set.
     */
    public void setStackFromBottom(boolean fromBottom) {
        ((LinearLayoutManager)getLayoutManager()).setStackFromEnd(fromBottom);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }

    public final AdapterChangeObserver emptyViewObserver = new AdapterChangeObserver(this);

    // Shows the empty view instead of the list while the adapter has no items
    public final void updateEmptyView() {
        // Does nothing until both an empty view and an adapter exist. For example, 0 items shows
        // emptyView and hides the list, while 3 items do the reverse.
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        // Takes the observer off the old adapter so it no longer receives that adapter's changes.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(this.emptyViewObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.emptyViewObserver);
        }

        // Pushes a listener that was stored before this adapter arrived. The adapter may take it
        // through MyItemClickListener, through ItemClickRegistrar, or through both.
        if (onItemClickListener != null && adapter != null) {
            if (adapter instanceof MyItemClickListener) {
                ((MyItemClickListener) adapter).setCallback(onItemClickListener);
            }
            // A failed cast to ItemClickRegistrar is swallowed, so adapters without that interface
            // skip this route.
            try {
                ((ItemClickRegistrar) adapter).setOnItemClickListener(onItemClickListener);
            } catch(ClassCastException ignored) {}
        }

        if (onItemLongClickListener != null && adapter != null) {
            if (adapter instanceof MyItemLongClickListener) {
                ((MyItemLongClickListener) adapter).setLongCallback(onItemLongClickListener);
            }
            // The cast through Marker to FeedAdapter sets the public item_long_listener field; an
            // adapter that fails either cast is skipped.
            try {
                ((FeedAdapter) (Marker) adapter).item_long_listener = onItemLongClickListener;
            } catch(ClassCastException ignored) {}
        }

        // Runs last, so the empty view reflects the new adapter's item count; with a null adapter,
        // visibility is left as it was.
        updateEmptyView();
    }

    /**
     * Works before or after setAdapter, and visibility is applied at once if an adapter already
     * exists.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;

        // A null listener is stored but not pushed, so the adapter keeps whatever listener it had.
        if (getAdapter() != null && listener != null) {
            if (getAdapter() instanceof MyItemClickListener) {
                ((MyItemClickListener) getAdapter()).setCallback(onItemClickListener);
            }
            try {
                ((ItemClickRegistrar) getAdapter()).setOnItemClickListener(onItemClickListener);
            } catch(ClassCastException ignored) {}
        }
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
        if (getAdapter() != null && listener != null) {
            if (getAdapter() instanceof MyItemLongClickListener) {
                ((MyItemLongClickListener) getAdapter()).setLongCallback(onItemLongClickListener);
            }
            try {
                ((FeedAdapter) (Marker) getAdapter()).item_long_listener = onItemLongClickListener;
            } catch(ClassCastException ignored) {}
        }
    }

    public void setOnCoverClickListener(OnClickListener listener) {
    }

    /**
     * Hands the row's view type along with the click, read from the adapter at click time.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        // Delegates to the AdapterView overload, so the wrapper is stored and pushed to the
        // adapter like any other item-click listener.
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClicked(view, position, getAdapter().getItemViewType(position));
            }
        });
    }

    /** Adapters that take the list's item-click listener. */
    public interface MyItemClickListener {
        void setCallback(AdapterView.OnItemClickListener listener);
    }

    /** Adapters that take the list's item-long-click listener. */
    public interface MyItemLongClickListener {
        void setLongCallback(AdapterView.OnItemLongClickListener listener);
    }

    public interface OnItemClickListener {
        /**
         * Receives the clicked view, its adapter position and that position's view type.
         */
        void onItemClicked(View view, int position, int viewType);
    }
}
