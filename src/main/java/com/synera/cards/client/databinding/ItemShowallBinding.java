/*
 * Binds the item_showall layout, a linear layout root with a single button, to final typed fields.
 * inflate creates the view and passes it to bind, which requires the button to be present.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemShowallBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button showall;

  public ItemShowallBinding(@NonNull LinearLayout rootView, @NonNull Button showall) {
    this.rootView = rootView;
    this.showall = showall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShowallBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view detached with no parent, the same as calling the three-argument form with
    // null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShowallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_showall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShowallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, any missing-view failure names showall. A view with that id that is
      // not a Button throws ClassCastException here instead.
      id = R.id.showall;
      Button showall = ViewBindings.findChildViewById(rootView, id);
      if (showall == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemShowallBinding((LinearLayout) rootView, showall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
