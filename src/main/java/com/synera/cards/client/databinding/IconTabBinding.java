/*
 * Binds the icon tab layout: a LinearLayout root around a single ImageView. inflate inflates the
 * layout and calls bind, which looks up icon_tab and either builds the holder or throws naming
 * that id.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class IconTabBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconTab;

  public IconTabBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconTab) {
    this.rootView = rootView;
    this.iconTab = iconTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.icon_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconTabBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so any break means icon_tab is missing and the message always
    // names it.
    missingId: {
      id = R.id.icon_tab;
      ImageView iconTab = ViewBindings.findChildViewById(rootView, id);
      if (iconTab == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new IconTabBinding((LinearLayout) rootView, iconTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
