/*
 * Binds the item_news_row layout, whose root is a LinearLayout with no looked-up children. bind
 * checks the root for null, casts it and stores it twice, as rootView and itemNewsRow.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.synera.cards.client.R;

public final class ItemNewsRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the same object as rootView.
   */
  @NonNull
  public final LinearLayout itemNewsRow;

  public ItemNewsRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemNewsRow) {
    this.rootView = rootView;
    this.itemNewsRow = itemNewsRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_news_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsRowBinding bind(@NonNull View rootView) {
    // No child lookups run, so this is the only missing-view check; it names the argument rather
    // than a resource ID.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    LinearLayout itemNewsRow = (LinearLayout) rootView;

    return new ItemNewsRowBinding((LinearLayout) rootView, itemNewsRow);
  }
}
