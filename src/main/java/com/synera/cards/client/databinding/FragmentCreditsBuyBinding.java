/*
 * Inflates the credit-purchase layout and binds a list, a swipe-refresh container and a frame to
 * final fields on an instance whose root is a FrameLayout. bind looks up the list and the
 * container by id and throws a NullPointerException naming the first one that is missing. It
 * reuses the root itself as the frame.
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

public final class FragmentCreditsBuyBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final MyRecyclerView listview;

    /**
     * For instances that bind returns, this is the same object as rootView, since bind fills both
     * from the one root view.
     */
    @NonNull
    public final FrameLayout pointView;

    @NonNull
    public final SwipeRefreshLayout swipeContainer;

    public FragmentCreditsBuyBinding(@NonNull FrameLayout rootView,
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
    public static FragmentCreditsBuyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCreditsBuyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; attachToParent true with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.fragment_credits_buy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCreditsBuyBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId: {
            id = R.id.listview;
            MyRecyclerView listview = ViewBindings.findChildViewById(rootView, id);
            if (listview == null) {
                break missingId;
            }

            // No id lookup happens for this view: the root is cast and used directly, so this step
            // never leaves the block and id still holds R.id.listview until the next assignment.
            FrameLayout pointView = (FrameLayout) rootView;

            id = R.id.swipe_container;
            SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
            if (swipeContainer == null) {
                break missingId;
            }

            return new FragmentCreditsBuyBinding((FrameLayout) rootView, listview, pointView,
                    swipeContainer);
        }
        // Reached only through a break, so id is either listview or swipe_container, whichever
        // failed first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
