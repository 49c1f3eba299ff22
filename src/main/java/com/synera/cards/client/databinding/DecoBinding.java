/*
 * Binds the deco layout, whose root is a DrawerLayout, to a holder that exposes that root twice,
 * as rootView and cardHomeDrawer, plus a FrameLayout named container found by ID beneath it.
 * inflate builds the tree and defers to bind, which is also the entry point for a tree that
 * already exists.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class DecoBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout cardHomeDrawer;

  @NonNull
  public final FrameLayout container;

  public DecoBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout cardHomeDrawer,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.cardHomeDrawer = cardHomeDrawer;
    this.container = container;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DecoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DecoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent shapes the layout params only; attaching is done below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.deco, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DecoBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The drawer field is the root itself, so there is no lookup or null check. A root of any
      // other type fails here with ClassCastException before container is searched.
      DrawerLayout cardHomeDrawer = (DrawerLayout) rootView;

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new DecoBinding((DrawerLayout) rootView, cardHomeDrawer, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
