/*
 * Inflates the credit-history layout into a FrameLayout root and binds a list and a swipe-refresh
 * container, both found by id. It also binds a frame, which is the root view itself. bind builds
 * the instance only when both looked-up views exist. Otherwise it throws a NullPointerException
 * carrying the resource name of the first one that is absent.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;
import com.synera.cards.client.view.MyRecyclerView;

public final class FragmentCreditsHistoryBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Found by the id listview, which bind checks first, so its absence is the one reported even
     * when swipe_container is missing too.
     */
    @NonNull
    public final MyRecyclerView listview;

    /**
     * Not a separate child: bind passes the root cast to FrameLayout, so pointView and rootView
     * are the same object for every instance bind returns.
     */
    @NonNull
    public final FrameLayout pointView;

    @NonNull
    public final SwipeRefreshLayout swipeContainer;

    public FragmentCreditsHistoryBinding(@NonNull FrameLayout rootView,
            @NonNull MyRecyclerView listview, @NonNull FrameLayout pointView,
            @NonNull SwipeRefreshLayout swipeContainer) {
        this.rootView = rootView;
        this.listview = listview;
        this.pointView = pointView;
        this.swipeContainer = swipeContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCreditsHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCreditsHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root layout params for that
        // container; addView then attaches it, which requires parent to be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_credits_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCreditsHistoryBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            id = R.id.listview;
            MyRecyclerView listview = ViewBindings.findChildViewById(rootView, id);
            if (listview == null) {
                break missingId;
            }

            // This cast runs before the one in the constructor call, so a root that is not a
            // FrameLayout throws ClassCastException here, after listview has already been found.
            FrameLayout pointView = (FrameLayout) rootView;

            id = R.id.swipe_container;
            SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
            if (swipeContainer == null) {
                break missingId;
            }

            return new FragmentCreditsHistoryBinding((FrameLayout) rootView, listview, pointView,
                    swipeContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
