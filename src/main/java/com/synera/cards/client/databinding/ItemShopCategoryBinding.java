/*
 * Binds the item_shop_category layout to final typed fields: a linear layout root plus a
 * constraint layout, two images, a summary text and a title. An instance built through inflate or
 * bind is guaranteed to have found all five children. The public constructor takes whatever views
 * it is given and performs no checks.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemShopCategoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout itemParent;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  public ItemShopCategoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull ConstraintLayout itemParent, @NonNull ImageView rightIcon,
      @NonNull TextView summary, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.itemParent = itemParent;
    this.rightIcon = rightIcon;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout type so callers can use its methods without casting.
    return rootView;
  }

  @NonNull
  public static ItemShopCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShopCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_shop_category, parent, false);
    // Skipped when attachToParent is false, which leaves the view detached; the caller then
    // decides when and where it joins a hierarchy.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShopCategoryBinding bind(@NonNull View rootView) {
    int id;
    // A break here jumps past the return, so an instance is built only when image, item_parent,
    // right_icon, summary and title all resolve. For example, if right_icon is absent, the thrown
    // message names right_icon, and summary and title are not searched.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.item_parent;
      ConstraintLayout itemParent = ViewBindings.findChildViewById(rootView, id);
      if (itemParent == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemShopCategoryBinding((LinearLayout) rootView, image, itemParent, rightIcon,
          summary, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
