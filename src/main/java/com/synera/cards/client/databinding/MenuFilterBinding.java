/*
 * Wraps a small menu layout made of a RelativeLayout root and one required bell image. inflate
 * builds the tree and passes it to bind. bind finds the image by id and returns the binding, or
 * throws, naming the image's id, when it is absent.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class MenuFilterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Uses the id R.id.hotlist_bell, which is also used by MenuWithNotiBinding; both classes
   * therefore find their bell with the same lookup.
   */
  @NonNull
  public final ImageView hotlistBell;

  public MenuFilterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView hotlistBell) {
    this.rootView = rootView;
    this.hotlistBell = hotlistBell;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is unattached; it gets no layout parameters from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attach flag with a null parent fails at the addView call that follows.
    View root = inflater.inflate(R.layout.menu_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hotlist_bell;
      ImageView hotlistBell = ViewBindings.findChildViewById(rootView, id);
      if (hotlistBell == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout throws ClassCastException here, after the
      // bell has been found.
      return new MenuFilterBinding((RelativeLayout) rootView, hotlistBell);
    }
    // With one lookup, this message can only name the bell id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
