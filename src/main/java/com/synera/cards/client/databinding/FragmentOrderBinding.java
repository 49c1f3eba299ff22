/*
 * Holds typed references to the views of the fragment_order layout, whose root is a
 * SwipeRefreshLayout. inflate builds the view tree and passes its root to bind. bind looks up
 * eight children by id in order and throws naming the first one that is missing. The swipe
 * container is not looked up: bind takes it from the root, so swipe_container can never appear in
 * that exception. rootView and swipeContainer end up referring to the same object, so anything set
 * through either field applies to the one view.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class FragmentOrderBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  /**
   * black is typed as a plain View, so a view of any class with id black in the layout satisfies
   * the lookup.
   */
  @NonNull
  public final View black;

  @NonNull
  public final TextView empty;

  /**
   * Holds a ConstraintLayout, the view found under R.id.nestedScrollView, not a scroll view.
   */
  @NonNull
  public final ConstraintLayout nestedScrollView;

  @NonNull
  public final RecyclerView orderList;

  @NonNull
  public final AppCompatAutoCompleteTextView search;

  @NonNull
  public final AppCompatImageButton searchButton;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final LinearLayout successView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  public FragmentOrderBinding(@NonNull SwipeRefreshLayout rootView, @NonNull View black,
      @NonNull TextView empty, @NonNull ConstraintLayout nestedScrollView,
      @NonNull RecyclerView orderList,
      @NonNull AppCompatAutoCompleteTextView search,
      @NonNull AppCompatImageButton searchButton,
      @NonNull LinearLayout searchLayout,
      @NonNull LinearLayout successView,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.black = black;
    this.empty = empty;
    this.nestedScrollView = nestedScrollView;
    this.orderList = orderList;
    this.search = search;
    this.searchButton = searchButton;
    this.searchLayout = searchLayout;
    this.successView = successView;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When attachToParent is true the addView below does it, and
    // that is the only path that dereferences parent.
    View root = inflater.inflate(R.layout.fragment_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The eight lookups run in the order shown and stop at the first null, leaving id on that
    // view. For instance, with search_button absent, black through search succeed, the break
    // carries R.id.search_button, and search_layout and success_view are not searched.
    missingId: {
      id = R.id.black;
      View black = ViewBindings.findChildViewById(rootView, id);
      if (black == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      ConstraintLayout nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.order_list;
      RecyclerView orderList = ViewBindings.findChildViewById(rootView, id);
      if (orderList == null) {
        break missingId;
      }

      id = R.id.search;
      AppCompatAutoCompleteTextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_button;
      AppCompatImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.search_layout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.success_view;
      LinearLayout successView = ViewBindings.findChildViewById(rootView, id);
      if (successView == null) {
        break missingId;
      }

      // The root itself is the swipe container.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      // The root is cast twice, once here for rootView and once above for swipeContainer. A root
      // of another type therefore fails with ClassCastException at the earlier cast, after all
      // eight children were found.
      return new FragmentOrderBinding((SwipeRefreshLayout) rootView, black, empty, nestedScrollView,
          orderList, search, searchButton, searchLayout, successView, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
