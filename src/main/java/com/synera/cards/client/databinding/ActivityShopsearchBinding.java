/*
 * Binds the activity_shopsearch layout, a coordinator root holding an app bar, collapsing toolbar,
 * toolbar, a search field with its button and layout, and a container. The inflate overloads
 * create the tree and then call bind. bind resolves seven required children by id in a fixed
 * order, reuses the root as coordinatorlayout, and builds the immutable binding only when every
 * child was found. A missing child ends in a NullPointerException that names it.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.synera.cards.client.R;

public final class ActivityShopsearchBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout container;

  /**
   * Holds the root view itself, cast in bind, not a descendant found by id.
   */
  @NonNull
  public final CoordinatorLayout coordinatorlayout;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final AppCompatAutoCompleteTextView msearch;

  @NonNull
  public final AppCompatImageButton msearchButton;

  @NonNull
  public final LinearLayout msearchLayout;

  /**
   * Does not validate its arguments; bind is what ensures each reference is non-null before
   * calling here.
   */
  public ActivityShopsearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull LinearLayout container, @NonNull CoordinatorLayout coordinatorlayout,
      @NonNull Toolbar mToolbar, @NonNull AppCompatAutoCompleteTextView msearch,
      @NonNull AppCompatImageButton msearchButton, @NonNull LinearLayout msearchLayout) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.collapsingToolbar = collapsingToolbar;
    this.container = container;
    this.coordinatorlayout = coordinatorlayout;
    this.mToolbar = mToolbar;
    this.msearch = msearch;
    this.msearchButton = msearchButton;
    this.msearchLayout = msearchLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopsearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopsearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater. The view is added to the parent by hand
    // afterwards, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_shopsearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopsearchBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as an early exit. Any null lookup breaks straight to the error code
    // below, with id still set to the view that was not found.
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

      // container is the third lookup. If both it and msearch are missing, only container is
      // reported, because checks stop at the first failure.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast fails with ClassCastException, not the missing-view error, if the layout root is
      // some other type.
      CoordinatorLayout coordinatorlayout = (CoordinatorLayout) rootView;

      id = R.id.mToolbar;
      Toolbar mToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.msearch;
      AppCompatAutoCompleteTextView msearch = ViewBindings.findChildViewById(rootView, id);
      if (msearch == null) {
        break missingId;
      }

      id = R.id.msearch_button;
      AppCompatImageButton msearchButton = ViewBindings.findChildViewById(rootView, id);
      if (msearchButton == null) {
        break missingId;
      }

      id = R.id.msearch_layout;
      LinearLayout msearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (msearchLayout == null) {
        break missingId;
      }

      // This point is reached only after all seven lookups have succeeded.
      return new ActivityShopsearchBinding((CoordinatorLayout) rootView, appbarlayout,
          collapsingToolbar, container, coordinatorlayout, mToolbar, msearch, msearchButton,
          msearchLayout);
    }
    // The message carries the resource name of the id that failed, not its number, so it can be
    // matched against the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
