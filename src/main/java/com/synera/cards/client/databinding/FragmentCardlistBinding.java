/*
 * Inflates the card-list layout and exposes its root FrameLayout plus seven child views as typed
 * final fields, so callers reach them without repeated lookups. Both inflate overloads end in
 * bind. bind resolves every child by id in a fixed order and builds an instance only when all of
 * them are present. An instance holds no state beyond these references, and none of its fields
 * change after construction.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;
import com.synera.cards.client.view.MyRecyclerView;

/**
 * Implements the androidx ViewBinding contract, so getRoot returns the view a fragment hands back
 * as its content.
 */
public final class FragmentCardlistBinding implements ViewBinding {
    /**
     * Top-level view of the inflated layout; bind casts the supplied view to FrameLayout, so a
     * root of any other type throws ClassCastException.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ProgressBar activityMainProgress;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final LinearLayout emptyView;

    /**
     * The list is typed as the app's own MyRecyclerView class, so the layout must declare that
     * class for the lookup in bind to match this field.
     */
    @NonNull
    public final MyRecyclerView fragmentCardlist;

    @NonNull
    public final TextView listHeader;

    @NonNull
    public final CoordinatorLayout myCoordinatorLayout;

    @NonNull
    public final SwipeRefreshLayout swipeContainer;

    /**
     * Stores the references as given without checking them, so callers that bypass bind must
     * supply views that really exist.
     */
    public FragmentCardlistBinding(@NonNull FrameLayout rootView,
            @NonNull ProgressBar activityMainProgress, @NonNull TextView emptyText,
            @NonNull LinearLayout emptyView, @NonNull MyRecyclerView fragmentCardlist,
            @NonNull TextView listHeader, @NonNull CoordinatorLayout myCoordinatorLayout,
            @NonNull SwipeRefreshLayout swipeContainer) {
        this.rootView = rootView;
        this.activityMainProgress = activityMainProgress;
        this.emptyText = emptyText;
        this.emptyView = emptyView;
        this.fragmentCardlist = fragmentCardlist;
        this.listHeader = listHeader;
        this.myCoordinatorLayout = myCoordinatorLayout;
        this.swipeContainer = swipeContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCardlistBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent, so the root gets no layout params from a container and
        // is not attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCardlistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params that fit that parent,
        // while attachment is left to the explicit addView below; attachToParent true with a null
        // parent fails at addView with a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_cardlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCardlistBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        // Lookups run in the listed order, so when several views are missing the message names the
        // earliest; for example, if both empty_text and listHeader are absent, the exception
        // reports empty_text.
        missingId: {
            id = R.id.activity_main_progress;
            ProgressBar activityMainProgress = ViewBindings.findChildViewById(rootView, id);
            if (activityMainProgress == null) {
                break missingId;
            }

            id = R.id.empty_text;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.empty_view;
            LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.fragment_cardlist;
            MyRecyclerView fragmentCardlist = ViewBindings.findChildViewById(rootView, id);
            if (fragmentCardlist == null) {
                break missingId;
            }

            id = R.id.listHeader;
            TextView listHeader = ViewBindings.findChildViewById(rootView, id);
            if (listHeader == null) {
                break missingId;
            }

            id = R.id.myCoordinatorLayout;
            CoordinatorLayout myCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (myCoordinatorLayout == null) {
                break missingId;
            }

            id = R.id.swipe_container;
            SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
            if (swipeContainer == null) {
                break missingId;
            }

            return new FragmentCardlistBinding((FrameLayout) rootView, activityMainProgress,
                    emptyText, emptyView, fragmentCardlist, listHeader, myCoordinatorLayout,
                    swipeContainer);
        }
        // Converts the failing id to its full resource name, including package and type, so the
        // message identifies the view rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
