/*
 * Keeps typed references to the item_credit_header layout, rooted at a RelativeLayout that holds a
 * LinearLayout, an AppCompatButton and two TextViews. Inflating goes through bind, which finds the
 * four children by id in a fixed order and builds the binding only when all of them exist.
 * Otherwise it throws a NullPointerException naming the missing one.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemCreditHeaderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final AppCompatButton buyButton;

  @NonNull
  public final TextView point;

  @NonNull
  public final TextView unit;

  public ItemCreditHeaderBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottom,
      @NonNull AppCompatButton buyButton, @NonNull TextView point, @NonNull TextView unit) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.buyButton = buyButton;
    this.point = point;
    this.unit = unit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreditHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreditHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attach stays false so the inflater returns this
    // layout's root, which bind and getRoot need, and adding to the parent happens next when
    // asked.
    View root = inflater.inflate(R.layout.item_credit_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreditHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.buy_button;
      // The lookup result is assigned to AppCompatButton, so the view with id buy_button must be
      // of that class or this line throws ClassCastException.
      AppCompatButton buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.point;
      TextView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      // The root itself is not looked up but cast, so bind requires a RelativeLayout as the top of
      // the tree.
      return new ItemCreditHeaderBinding((RelativeLayout) rootView, bottom, buyButton, point, unit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
