/*
 * Binds the shop suggest layout, whose ConstraintLayout root holds an image, a text and the order
 * list. inflate inflates the layout, optionally adds it to parent and passes the root to bind.
 * bind resolves the three children in the order image, text, list and fails on the first one that
 * is absent. The returned holder keeps only final references and is ready to use at once.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class FragmentShopSuggestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView nocontentImage;

  @NonNull
  public final TextView nocontentText;

  @NonNull
  public final RecyclerView orderList;

  public FragmentShopSuggestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView nocontentImage, @NonNull TextView nocontentText,
      @NonNull RecyclerView orderList) {
    this.rootView = rootView;
    this.nocontentImage = nocontentImage;
    this.nocontentText = nocontentText;
    this.orderList = orderList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopSuggestBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no parent layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_shop_suggest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopSuggestBinding bind(@NonNull View rootView) {
    int id;
    // If nocontent_image and nocontent_text exist but order_list does not, id is left at
    // R.id.order_list and the exception names that view.
    missingId: {
      id = R.id.nocontent_image;
      ImageView nocontentImage = ViewBindings.findChildViewById(rootView, id);
      if (nocontentImage == null) {
        break missingId;
      }

      id = R.id.nocontent_text;
      TextView nocontentText = ViewBindings.findChildViewById(rootView, id);
      if (nocontentText == null) {
        break missingId;
      }

      id = R.id.order_list;
      RecyclerView orderList = ViewBindings.findChildViewById(rootView, id);
      if (orderList == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound root is not a ConstraintLayout.
      return new FragmentShopSuggestBinding((ConstraintLayout) rootView, nocontentImage,
          nocontentText, orderList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
