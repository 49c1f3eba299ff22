/*
 * Inflates the credits layout, whose root is a NestedScrollView, and binds four child views to
 * final fields: an empty-state text, a list, a frame and a swipe-refresh container. Both inflate
 * overloads funnel into bind, which looks each view up by id. bind throws a NullPointerException
 * naming the first view that is missing, so an instance that bind returns never holds a null
 * field.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;
import com.synera.cards.client.view.MyRecyclerView;

public final class FragmentCreditsBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts the supplied view to NestedScrollView, so passing a view of
     * another type throws ClassCastException.
     */
    @NonNull
    public final NestedScrollView rootView;

    @NonNull
    public final TextView feedEmpty;

    @NonNull
    public final MyRecyclerView listview;

    @NonNull
    public final FrameLayout pointView;

    @NonNull
    public final SwipeRefreshLayout swipeContainer;

    public FragmentCreditsBinding(@NonNull NestedScrollView rootView, @NonNull TextView feedEmpty,
            @NonNull MyRecyclerView listview, @NonNull FrameLayout pointView,
            @NonNull SwipeRefreshLayout swipeContainer) {
        this.rootView = rootView;
        this.feedEmpty = feedEmpty;
        this.listview = listview;
        this.pointView = pointView;
        this.swipeContainer = swipeContainer;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCreditsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCreditsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attachment happens through addView, which
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_credits, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCreditsBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        // Checks run in the order feed_empty, listview, point_view, swipe_container; if listview
        // and swipe_container were both missing, the message would name listview.
        missingId: {
            id = R.id.feed_empty;
            TextView feedEmpty = ViewBindings.findChildViewById(rootView, id);
            if (feedEmpty == null) {
                break missingId;
            }

            id = R.id.listview;
            MyRecyclerView listview = ViewBindings.findChildViewById(rootView, id);
            if (listview == null) {
                break missingId;
            }

            id = R.id.point_view;
            FrameLayout pointView = ViewBindings.findChildViewById(rootView, id);
            if (pointView == null) {
                break missingId;
            }

            id = R.id.swipe_container;
            SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
            if (swipeContainer == null) {
                break missingId;
            }

            return new FragmentCreditsBinding((NestedScrollView) rootView, feedEmpty, listview,
                    pointView, swipeContainer);
        }
        // Builds the message from the resource name of whichever id was assigned last before the
        // break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
