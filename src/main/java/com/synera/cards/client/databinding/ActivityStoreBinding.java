/*
 * Binds the activity_store layout: a CoordinatorLayout root with a toolbar and a RelativeLayout
 * store container. Callers inflate through either inflate overload, or hand an existing tree to
 * bind. bind checks mToolbar and then store_container, and builds the binding only if both are
 * found.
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

import com.synera.cards.client.R;

public final class ActivityStoreBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final RelativeLayout storeContainer;

  public ActivityStoreBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar mToolbar,
      @NonNull RelativeLayout storeContainer) {
    this.rootView = rootView;
    this.mToolbar = mToolbar;
    this.storeContainer = storeContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to produce the root's layout params. Attachment happens below and
    // needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.activity_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoreBinding bind(@NonNull View rootView) {
    int id;
    // mToolbar is checked first, so if both children are missing the error names mToolbar.
    missingId: {
      id = R.id.mToolbar;
      Toolbar mToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.store_container;
      RelativeLayout storeContainer = ViewBindings.findChildViewById(rootView, id);
      if (storeContainer == null) {
        break missingId;
      }

      // Reached only with both children non-null. The root cast throws ClassCastException if the
      // layout root is not a CoordinatorLayout.
      return new ActivityStoreBinding((CoordinatorLayout) rootView, mToolbar, storeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
