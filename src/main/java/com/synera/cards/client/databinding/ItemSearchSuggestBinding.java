/*
 * Binds the item_search_suggest layout to final typed fields: a constraint layout root holding an
 * image and a suggestion text. inflate builds the view and sends it to bind. bind finds the two
 * children by id and throws, naming the first one absent, if either is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemSearchSuggestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ConstraintLayout linearLayout2;

  @NonNull
  public final TextView suggestItem;

  public ItemSearchSuggestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView3, @NonNull ConstraintLayout linearLayout2,
      @NonNull TextView suggestItem) {
    this.rootView = rootView;
    this.imageView3 = imageView3;
    this.linearLayout2 = linearLayout2;
    this.suggestItem = suggestItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchSuggestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_suggest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root, not the parent, because inflation never attaches. That root
    // becomes both rootView and linearLayout2.
    return bind(root);
  }

  @NonNull
  public static ItemSearchSuggestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the root is not a ConstraintLayout, the cast of rootView for linearLayout2 throws
      // ClassCastException. That exception escapes directly instead of reaching the missing-view
      // error below.
      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      // The root layout itself is the linearLayout2 view.
      ConstraintLayout linearLayout2 = (ConstraintLayout) rootView;

      id = R.id.suggest_item;
      TextView suggestItem = ViewBindings.findChildViewById(rootView, id);
      if (suggestItem == null) {
        break missingId;
      }

      // rootView is cast a second time here; it is the same object as linearLayout2, so changes
      // made through either field affect the other.
      return new ItemSearchSuggestBinding((ConstraintLayout) rootView, imageView3, linearLayout2,
          suggestItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
