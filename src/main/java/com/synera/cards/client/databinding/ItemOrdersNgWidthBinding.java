/*
 * Binds the item_orders_ng_width layout to typed final fields: its card root, an image, the name
 * text, two price texts and a clickable constraint layout. Both inflate overloads end in bind, and
 * bind can also take a view inflated elsewhere. bind resolves every child before construction, so
 * an instance built through it never holds a missing view.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemOrdersNgWidthBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final AppCompatTextView itemName;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemPriceDiscount;

  @NonNull
  public final ConstraintLayout parentClick;

  public ItemOrdersNgWidthBinding(@NonNull CardView rootView, @NonNull ImageView imageView2,
      @NonNull AppCompatTextView itemName, @NonNull TextView itemPrice,
      @NonNull TextView itemPriceDiscount, @NonNull ConstraintLayout parentClick) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.itemPriceDiscount = itemPriceDiscount;
    this.parentClick = parentClick;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrdersNgWidthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrdersNgWidthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root gets layout params from it. Attachment
    // is done by hand below, so when attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.item_orders_ng_width, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrdersNgWidthBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id holding the first
    // missing view. For example, if imageView2 and item_name are found but item_price is not, the
    // exception names item_price.
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.item_name;
      AppCompatTextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_price;
      TextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.item_price_discount;
      TextView itemPriceDiscount = ViewBindings.findChildViewById(rootView, id);
      if (itemPriceDiscount == null) {
        break missingId;
      }

      id = R.id.parent_click;
      ConstraintLayout parentClick = ViewBindings.findChildViewById(rootView, id);
      if (parentClick == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a CardView.
      return new ItemOrdersNgWidthBinding((CardView) rootView, imageView2, itemName, itemPrice,
          itemPriceDiscount, parentClick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
