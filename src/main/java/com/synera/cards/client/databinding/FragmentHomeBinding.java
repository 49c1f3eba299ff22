/*
 * Inflates the home layout, whose root is a SmoothRecyclerView, and binds that single view as both
 * the root and the feed list; no child lookups take place.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.synera.cards.client.R;
import com.synera.cards.client.view.SmoothRecyclerView;

public final class FragmentHomeBinding implements ViewBinding {
    @NonNull
    public final SmoothRecyclerView rootView;

    /**
     * Same object as rootView for every instance bind returns.
     */
    @NonNull
    public final SmoothRecyclerView feedlist;

    public FragmentHomeBinding(@NonNull SmoothRecyclerView rootView,
            @NonNull SmoothRecyclerView feedlist) {
        this.rootView = rootView;
        this.feedlist = feedlist;
    }

    @Override
    @NonNull
    public SmoothRecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // The explicit check gives a NullPointerException with the message "rootView"; since there
        // are no id lookups, no missing-view message can arise here.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the inflated root is not a SmoothRecyclerView.
        SmoothRecyclerView feedlist = (SmoothRecyclerView) rootView;

        return new FragmentHomeBinding((SmoothRecyclerView) rootView, feedlist);
    }
}
