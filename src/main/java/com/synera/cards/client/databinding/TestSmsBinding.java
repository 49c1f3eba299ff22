/*
 * Binds the test_sms layout, which holds an add button and a remove button under a LinearLayout
 * root. The inflate overloads inflate the layout and hand the root to bind, which looks up each
 * button by ID in turn and throws naming the first one missing.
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

public final class TestSmsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button addCard;

  @NonNull
  public final Button removeCard;

  public TestSmsBinding(@NonNull LinearLayout rootView, @NonNull Button addCard,
      @NonNull Button removeCard) {
    this.rootView = rootView;
    this.addCard = addCard;
    this.removeCard = removeCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestSmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is always inflated unattached and added afterward, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.test_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestSmsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break here leaves the missing view's ID for the
    // message below.
    missingId: {
      id = R.id.add_card;
      Button addCard = ViewBindings.findChildViewById(rootView, id);
      if (addCard == null) {
        break missingId;
      }

      // Only reached once add_card was found; if both buttons are missing, the error names
      // add_card.
      id = R.id.remove_card;
      Button removeCard = ViewBindings.findChildViewById(rootView, id);
      if (removeCard == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root; any other root type throws ClassCastException.
      return new TestSmsBinding((LinearLayout) rootView, addCard, removeCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
