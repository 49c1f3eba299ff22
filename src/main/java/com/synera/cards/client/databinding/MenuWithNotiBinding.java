/*
 * Wraps a menu layout with a bell image and a count text inside a RelativeLayout root. inflate
 * builds the tree and hands it to bind. bind looks up the bell, then the count, and returns the
 * binding only if both exist. Otherwise it throws, naming whichever one was first found missing.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class MenuWithNotiBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView hotlistBell;

  /**
   * A reference to the count text; this class sets no text on it.
   */
  @NonNull
  public final TextView txtCount;

  public MenuWithNotiBinding(@NonNull RelativeLayout rootView, @NonNull ImageView hotlistBell,
      @NonNull TextView txtCount) {
    this.rootView = rootView;
    this.hotlistBell = hotlistBell;
    this.txtCount = txtCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuWithNotiBinding inflate(@NonNull LayoutInflater inflater) {
    // The root stays detached, so the caller decides where it is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuWithNotiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit step below, which needs a non-null parent when the flag is
    // true.
    View root = inflater.inflate(R.layout.menu_with_noti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuWithNotiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup so that the throw after the block can name the view that
      // failed.
      id = R.id.hotlist_bell;
      ImageView hotlistBell = ViewBindings.findChildViewById(rootView, id);
      if (hotlistBell == null) {
        break missingId;
      }

      // Reached only when the bell was found, so a failure here always reports the count id.
      id = R.id.txtCount;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      // The root is cast after both lookups; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new MenuWithNotiBinding((RelativeLayout) rootView, hotlistBell, txtCount);
    }
    // If the bell is missing, id still equals R.id.hotlist_bell, and the count is never searched
    // for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
