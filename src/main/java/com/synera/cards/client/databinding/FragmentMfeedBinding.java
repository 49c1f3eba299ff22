/*
 * Binds the fragment_mfeed layout to typed fields: the RelativeLayout root, the feed_empty
 * TextView, a MyRecyclerView, a CoordinatorLayout and a SwipeRefreshLayout. The one-argument
 * inflate delegates with no parent and no attaching. The three-argument inflate inflates the
 * layout and hands its root to bind. bind resolves the four children in declaration order, and the
 * first missing one stops construction with an exception naming its resource.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;
import com.synera.cards.client.view.MyRecyclerView;

public final class FragmentMfeedBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView feedEmpty;

  @NonNull
  public final MyRecyclerView feedlist;

  @NonNull
  public final CoordinatorLayout myCoordinatorLayout;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  public FragmentMfeedBinding(@NonNull RelativeLayout rootView, @NonNull TextView feedEmpty,
      @NonNull MyRecyclerView feedlist, @NonNull CoordinatorLayout myCoordinatorLayout,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.feedEmpty = feedEmpty;
    this.feedlist = feedlist;
    this.myCoordinatorLayout = myCoordinatorLayout;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMfeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMfeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view itself; the explicit addView below
    // does that instead, and only when requested.
    View root = inflater.inflate(R.layout.fragment_mfeed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMfeedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The block exits either through the return, once all four lookups succeed, or through a break
    // that leaves id on the view that was null. The code after the block runs only in the second
    // case.
    missingId: {
      id = R.id.feed_empty;
      TextView feedEmpty = ViewBindings.findChildViewById(rootView, id);
      if (feedEmpty == null) {
        break missingId;
      }

      id = R.id.feedlist;
      MyRecyclerView feedlist = ViewBindings.findChildViewById(rootView, id);
      if (feedlist == null) {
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

      // rootView is cast without a check to RelativeLayout, so binding a tree whose root is
      // another type throws ClassCastException here even when every child was found.
      return new FragmentMfeedBinding((RelativeLayout) rootView, feedEmpty, feedlist,
          myCoordinatorLayout, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
