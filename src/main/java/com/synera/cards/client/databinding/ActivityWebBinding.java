/*
 * Holds typed references to the views of the activity_web layout so callers use fields instead of
 * repeated lookups. Both inflate overloads inflate that layout and end in bind, which can also
 * wrap a tree that is already inflated. bind looks up each required child by id and either builds
 * the holder or throws naming the first id it could not find.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.synera.cards.client.R;
import com.synera.cards.client.view.MyWebView;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final CoordinatorLayout coordinatorlayout;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final MyWebView webview;

  public ActivityWebBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbarlayout,
      @NonNull CoordinatorLayout coordinatorlayout, @NonNull Toolbar mToolbar,
      @NonNull MyWebView webview) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.coordinatorlayout = coordinatorlayout;
    this.mToolbar = mToolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params. Attaching
    // is done just below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id that came back null and
    // the message names that view.
    missingId: {
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      // The coordinatorlayout field is the root itself, so it needs no lookup. A root of another
      // type throws ClassCastException here.
      CoordinatorLayout coordinatorlayout = (CoordinatorLayout) rootView;

      id = R.id.mToolbar;
      Toolbar mToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      MyWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityWebBinding((CoordinatorLayout) rootView, appbarlayout, coordinatorlayout,
          mToolbar, webview);
    }
    // getResourceName expands the numeric id to its package:type/entry name, so a missing toolbar
    // is reported by its mToolbar entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
