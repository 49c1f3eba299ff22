/*
 * Keeps typed references to the item_credit layout, whose root is a LinearLayout holding a
 * CardView and three TextViews. The inflate overloads build the tree and delegate to bind, which
 * checks each required child and throws if any is absent, so a returned binding always has every
 * field filled.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemCreditBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView point;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unit;

  public ItemCreditBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull TextView point, @NonNull TextView title, @NonNull TextView unit) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.point = point;
    this.title = title;
    this.unit = unit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets default layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_credit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreditBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run card_view, point, title, unit; id is updated before each, so a break leaves it
    // holding the first one not found, which the code after the block reports.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.point;
      TextView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      return new ItemCreditBinding((LinearLayout) rootView, cardView, point, title, unit);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
