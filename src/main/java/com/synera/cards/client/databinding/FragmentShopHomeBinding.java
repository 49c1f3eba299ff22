/*
 * Binds the shop home layout, whose root is a SwipeRefreshLayout. inflate builds it from
 * R.layout.fragment_shop_home, and bind looks up the labels, lists and scroll view below the root
 * by id in fixed order, stopping at the first missing one with a NullPointerException that names
 * it. swipeContainer is not looked up; bind takes it from the root itself, so bind's result has
 * rootView and swipeContainer pointing to the same object.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class FragmentShopHomeBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView allLabelMore;

  @NonNull
  public final RecyclerView allList;

  @NonNull
  public final TextView alllabel;

  @NonNull
  public final TextView hotLabelMore;

  @NonNull
  public final RecyclerView hotList;

  @NonNull
  public final TextView hotlabel;

  @NonNull
  public final TextView recommendedLabelMore;

  @NonNull
  public final RecyclerView recommendedList;

  @NonNull
  public final TextView recommendedlabel;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * When built by bind, the same object as rootView, so anything set through either field shows
   * through the other.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Nothing here ties swipeContainer to rootView; only bind guarantees they are identical.
   */
  public FragmentShopHomeBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView allLabelMore, @NonNull RecyclerView allList, @NonNull TextView alllabel,
      @NonNull TextView hotLabelMore, @NonNull RecyclerView hotList, @NonNull TextView hotlabel,
      @NonNull TextView recommendedLabelMore, @NonNull RecyclerView recommendedList,
      @NonNull TextView recommendedlabel, @NonNull NestedScrollView scroll,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.allLabelMore = allLabelMore;
    this.allList = allList;
    this.alllabel = alllabel;
    this.hotLabelMore = hotLabelMore;
    this.hotList = hotList;
    this.hotlabel = hotlabel;
    this.recommendedLabelMore = recommendedLabelMore;
    this.recommendedList = recommendedList;
    this.recommendedlabel = recommendedlabel;
    this.scroll = scroll;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the SwipeRefreshLayout root rather than the
    // parent; attaching on request needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_shop_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.all_label_more;
      TextView allLabelMore = ViewBindings.findChildViewById(rootView, id);
      if (allLabelMore == null) {
        break missingId;
      }

      id = R.id.all_list;
      RecyclerView allList = ViewBindings.findChildViewById(rootView, id);
      if (allList == null) {
        break missingId;
      }

      // alllabel and all_label_more are distinct ids: the lowercase one binds alllabel and the
      // underscored one allLabelMore, and hot and recommended follow the same pattern.
      id = R.id.alllabel;
      TextView alllabel = ViewBindings.findChildViewById(rootView, id);
      if (alllabel == null) {
        break missingId;
      }

      id = R.id.hot_label_more;
      TextView hotLabelMore = ViewBindings.findChildViewById(rootView, id);
      if (hotLabelMore == null) {
        break missingId;
      }

      id = R.id.hot_list;
      RecyclerView hotList = ViewBindings.findChildViewById(rootView, id);
      if (hotList == null) {
        break missingId;
      }

      id = R.id.hotlabel;
      TextView hotlabel = ViewBindings.findChildViewById(rootView, id);
      if (hotlabel == null) {
        break missingId;
      }

      id = R.id.recommended_label_more;
      TextView recommendedLabelMore = ViewBindings.findChildViewById(rootView, id);
      if (recommendedLabelMore == null) {
        break missingId;
      }

      id = R.id.recommended_list;
      RecyclerView recommendedList = ViewBindings.findChildViewById(rootView, id);
      if (recommendedList == null) {
        break missingId;
      }

      id = R.id.recommendedlabel;
      TextView recommendedlabel = ViewBindings.findChildViewById(rootView, id);
      if (recommendedlabel == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // The root is not searched, since findChildViewById skips rootView itself; this cast throws
      // ClassCastException if the root is not a SwipeRefreshLayout.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      // rootView is cast again for the root field; both casts act on the same view, so they
      // succeed or fail together.
      return new FragmentShopHomeBinding((SwipeRefreshLayout) rootView, allLabelMore, allList,
          alllabel, hotLabelMore, hotList, hotlabel, recommendedLabelMore, recommendedList,
          recommendedlabel, scroll, swipeContainer);
    }
    // Only a missing child reaches here; a root of the wrong type has already thrown at the cast
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
