/*
 * Holds typed references to the views of the shop search result layout so callers skip repeated id
 * lookups. Either inflate overload inflates the layout and hands its root to bind, which looks up
 * each required child in a fixed order and builds the holder. bind can also be called on a root
 * inflated elsewhere. The root is a SwipeRefreshLayout and is stored twice, as rootView and as
 * swipeContainer. Every field is final and set once in the constructor, so the holder keeps no
 * other state.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class FragmentShopSearchResultBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final ConstraintLayout empty;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView nocontentImage;

  @NonNull
  public final ProgressBar nocontentProgress;

  @NonNull
  public final TextView nocontentText;

  /**
   * Same object as rootView, because bind casts the one root view into both.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  public FragmentShopSearchResultBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ConstraintLayout empty, @NonNull RecyclerView list, @NonNull ImageView nocontentImage,
      @NonNull ProgressBar nocontentProgress, @NonNull TextView nocontentText,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.empty = empty;
    this.list = list;
    this.nocontentImage = nocontentImage;
    this.nocontentProgress = nocontentProgress;
    this.nocontentText = nocontentText;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached hierarchy, so the caller must add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply the root's layout params while
    // the add stays under this method's control. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_shop_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopSearchResultBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first missing view.
    // For example, if empty is found but list is not, the exception names the list id and the
    // views after it are never looked up.
    missingId: {
      id = R.id.empty;
      ConstraintLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.nocontent_image;
      ImageView nocontentImage = ViewBindings.findChildViewById(rootView, id);
      if (nocontentImage == null) {
        break missingId;
      }

      id = R.id.nocontent_progress;
      ProgressBar nocontentProgress = ViewBindings.findChildViewById(rootView, id);
      if (nocontentProgress == null) {
        break missingId;
      }

      id = R.id.nocontent_text;
      TextView nocontentText = ViewBindings.findChildViewById(rootView, id);
      if (nocontentText == null) {
        break missingId;
      }

      // This is not a lookup: the swipe container is the root itself, so a root of any other type
      // fails this cast with ClassCastException.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      return new FragmentShopSearchResultBinding((SwipeRefreshLayout) rootView, empty, list,
          nocontentImage, nocontentProgress, nocontentText, swipeContainer);
    }
    // getResourceName gives the package:id/name form, which makes the message readable. This line
    // runs only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
