/*
 * Binds the item_home_menu layout, whose root is a ConstraintLayout. inflate builds the tree and
 * passes its root to bind, which looks up five required children by ID in a fixed order and stores
 * them in a final holder. The linearLayout field comes from its own ID lookup, unlike the
 * root-cast fields in some sibling bindings. Any missing child ends binding with a
 * NullPointerException carrying that child's resource name.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemHomeMenuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView badgeMenu;

  @NonNull
  public final TextView center;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AppCompatTextView label;

  /**
   * Found by ID under the root, so the layout must give a ConstraintLayout the ID linearLayout.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  public ItemHomeMenuBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badgeMenu,
      @NonNull TextView center, @NonNull ImageView icon, @NonNull AppCompatTextView label,
      @NonNull ConstraintLayout linearLayout) {
    this.rootView = rootView;
    this.badgeMenu = badgeMenu;
    this.center = center;
    this.icon = icon;
    this.label = label;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and calling addView later has the same effect as
    // attaching; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeMenuBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the error path can name it.
    int id;
    missingId: {
      // If several children are missing, only the first in this order is reported.
      id = R.id.badge_menu;
      TextView badgeMenu = ViewBindings.findChildViewById(rootView, id);
      if (badgeMenu == null) {
        break missingId;
      }

      id = R.id.center;
      TextView center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      // Assigning the generic result casts it, so the view with this ID must be an
      // AppCompatTextView or a subclass, or a ClassCastException is thrown.
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException at this
      // cast.
      return new ItemHomeMenuBinding((ConstraintLayout) rootView, badgeMenu, center, icon, label,
          linearLayout);
    }
    // Turns the failed numeric ID into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
