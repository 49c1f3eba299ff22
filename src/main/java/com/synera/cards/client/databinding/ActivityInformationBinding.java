/*
 * Binds the activity_information layout: a CoordinatorLayout root with a Toolbar whose id is
 * mToolbar. inflate creates the tree and forwards it to bind, which can also be used alone on a
 * tree inflated elsewhere. Either way, a binding is built only if the toolbar is found.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ActivityInformationBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final Toolbar mToolbar;

    public ActivityInformationBinding(@NonNull CoordinatorLayout rootView,
            @NonNull Toolbar mToolbar) {
        this.rootView = rootView;
        this.mToolbar = mToolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInformationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInformationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the root comes back for binding; the parent, when present,
        // only shapes its layout parameters until the addView below.
        View root = inflater.inflate(R.layout.activity_information, parent, false);
        // Requires a non-null parent when true; otherwise addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInformationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.mToolbar;
            Toolbar mToolbar = ViewBindings.findChildViewById(rootView, id);
            if (mToolbar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a CoordinatorLayout.
            return new ActivityInformationBinding((CoordinatorLayout) rootView, mToolbar);
        }
        // Reached only through the break above; id still holds the toolbar id, whose resource name
        // goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
