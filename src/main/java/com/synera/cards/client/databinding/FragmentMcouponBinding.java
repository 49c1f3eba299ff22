/*
 * Holds typed references to the views of the fragment_mcoupon layout: a RelativeLayout root and
 * five required children. Either inflate overload inflates the layout and passes its root to bind,
 * and bind can also be called on a view inflated elsewhere. bind looks up the children by id in a
 * fixed order. It either returns an instance with every field set, or throws naming the first id
 * it could not find, so no field of a returned instance is null.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;
import com.synera.cards.client.view.MyRecyclerView;

public final class FragmentMcouponBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView feedEmpty;

  @NonNull
  public final MyRecyclerView feedlist;

  @NonNull
  public final LinearLayout filter;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView tvFilter;

  public FragmentMcouponBinding(@NonNull RelativeLayout rootView, @NonNull TextView feedEmpty,
      @NonNull MyRecyclerView feedlist, @NonNull LinearLayout filter,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull TextView tvFilter) {
    this.rootView = rootView;
    this.feedEmpty = feedEmpty;
    this.feedlist = feedlist;
    this.filter = filter;
    this.swipeContainer = swipeContainer;
    this.tvFilter = tvFilter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMcouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMcouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout parameters. Attaching is
    // done below, and parent is dereferenced only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mcoupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMcouponBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any break out of this labeled block skips the constructor and falls through to the throw,
    // with id still set to the lookup that failed. For example, if filter is absent, feed_empty
    // and feedlist resolve, the break happens with id equal to R.id.filter, and the message names
    // that resource.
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

      id = R.id.filter;
      LinearLayout filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.tvFilter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      return new FragmentMcouponBinding((RelativeLayout) rootView, feedEmpty, feedlist, filter,
          swipeContainer, tvFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
