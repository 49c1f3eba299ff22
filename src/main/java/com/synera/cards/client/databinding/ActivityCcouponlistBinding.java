/*
 * Binds the activity_ccouponlist layout, a CoordinatorLayout root holding an app bar, a collapsing
 * toolbar, a toolbar and two RelativeLayout containers. inflate creates the tree and passes its
 * root to bind. bind resolves each id under the root in a fixed order. It then either returns a
 * fully populated binding or throws a NullPointerException naming the first id it could not find.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.synera.cards.client.R;

public final class ActivityCcouponlistBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RelativeLayout containerHide;

  /**
   * The same object as rootView: bind takes it from the root itself instead of by id lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorlayout;

  @NonNull
  public final Toolbar mToolbar;

  public ActivityCcouponlistBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull RelativeLayout container, @NonNull RelativeLayout containerHide,
      @NonNull CoordinatorLayout coordinatorlayout, @NonNull Toolbar mToolbar) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.collapsingToolbar = collapsingToolbar;
    this.container = container;
    this.containerHide = containerHide;
    this.coordinatorlayout = coordinatorlayout;
    this.mToolbar = mToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCcouponlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCcouponlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ccouponlist, parent, false);
    // attachToParent true needs a non-null parent; otherwise addView on null throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCcouponlistBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookup order is appbarlayout, collapsing_toolbar, container, container_hide, then mToolbar;
    // with both container and mToolbar absent, only container is named in the exception.
    missingId: {
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_hide;
      RelativeLayout containerHide = ViewBindings.findChildViewById(rootView, id);
      if (containerHide == null) {
        break missingId;
      }

      // Taken from the root rather than by lookup, because findChildViewById searches beneath the
      // root and would not return the root itself. A root of another type throws
      // ClassCastException here, before mToolbar is checked.
      CoordinatorLayout coordinatorlayout = (CoordinatorLayout) rootView;

      id = R.id.mToolbar;
      Toolbar mToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mToolbar == null) {
        break missingId;
      }

      return new ActivityCcouponlistBinding((CoordinatorLayout) rootView, appbarlayout,
          collapsingToolbar, container, containerHide, coordinatorlayout, mToolbar);
    }
    // getResourceName maps the id left by the failing step to its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
