/*
 * Binds the fragment_mpoint layout, whose root is a NestedScrollView, to typed fields for its
 * FrameLayout point_view and its SwipeRefreshLayout swipe_container. Both inflate overloads end in
 * bind. bind resolves the two children by id and throws, naming the first missing id, unless both
 * are present.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class FragmentMpointBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final FrameLayout pointView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  public FragmentMpointBinding(@NonNull NestedScrollView rootView, @NonNull FrameLayout pointView,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.pointView = pointView;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMpointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMpointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so parent is touched there only when attachToParent
    // is true; otherwise it serves only for layout parameters.
    View root = inflater.inflate(R.layout.fragment_mpoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMpointBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // point_view is checked before swipe_container. If point_view is missing, the break happens
    // with id set to R.id.point_view and swipe_container is not searched.
    missingId: {
      id = R.id.point_view;
      FrameLayout pointView = ViewBindings.findChildViewById(rootView, id);
      if (pointView == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The root must be a NestedScrollView; any other root type causes a ClassCastException at
      // this cast.
      return new FragmentMpointBinding((NestedScrollView) rootView, pointView, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
