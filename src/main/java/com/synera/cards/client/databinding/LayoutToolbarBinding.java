/*
 * Wraps the toolbar layout so callers get its app bar and toolbar as typed fields instead of
 * looking them up by id again and again. Either inflate overload builds the view tree and passes
 * it to bind. bind casts the root, checks that the toolbar child exists, and builds the binding.
 * bind can also be called directly on a tree that was inflated somewhere else.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.synera.cards.client.R;

public final class LayoutToolbarBinding implements ViewBinding {
  @NonNull
  public final AppBarLayout rootView;

  /**
   * Holds the same object as rootView, because bind passes the one cast root for both arguments.
   */
  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final Toolbar mToolbar;

  public LayoutToolbarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appbarlayout,
      @NonNull Toolbar mToolbar) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.mToolbar = mToolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout parameters from a container, and it is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only so that its layout parameters apply to the root. Attaching is
    // done separately below, so it happens only on request; asking for it with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.layout_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view doubles as the app bar layout
      AppBarLayout appbarlayout = (AppBarLayout) rootView;

      // The id is stored before the search so that, if the toolbar is absent, the throw after this
      // block still knows which id was wanted.
      id = R.id.mToolbar;
      Toolbar mToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mToolbar == null) {
        break missingId;
      }

      return new LayoutToolbarBinding(appbarlayout, appbarlayout, mToolbar);
    }
    // This point is reached only through the break, so id still holds the toolbar id. The message
    // therefore names the missing toolbar by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
