/*
 * Keeps typed references to the item_credit_price layout, rooted at a ConstraintLayout with two
 * TextViews, an AppCompatButton and a view looked up as a plain View. The inflate overloads create
 * the tree and defer to bind. bind resolves the four children in order and either returns a
 * complete binding or throws naming the first id it could not find.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemCreditPriceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView Credit;

  @NonNull
  public final AppCompatButton Price;

  @NonNull
  public final TextView name;

  /**
   * Typed as View, so any view class with id textView satisfies bind.
   */
  @NonNull
  public final View textView;

  public ItemCreditPriceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView Credit,
      @NonNull AppCompatButton Price, @NonNull TextView name, @NonNull View textView) {
    this.rootView = rootView;
    this.Credit = Credit;
    this.Price = Price;
    this.name = name;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreditPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreditPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so bind gets this layout's own root rather than the parent; the
    // caller's flag is applied by hand just after.
    View root = inflater.inflate(R.layout.item_credit_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreditPriceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.Credit;
      TextView Credit = ViewBindings.findChildViewById(rootView, id);
      if (Credit == null) {
        break missingId;
      }

      id = R.id.Price;
      AppCompatButton Price = ViewBindings.findChildViewById(rootView, id);
      if (Price == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.textView;
      View textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ItemCreditPriceBinding((ConstraintLayout) rootView, Credit, Price, name, textView);
    }
    // Only reached through a break, so id is the first of Credit, Price, name and textView that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
