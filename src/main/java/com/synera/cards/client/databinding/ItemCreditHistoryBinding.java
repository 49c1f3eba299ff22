/*
 * Keeps typed references to the item_credit_history layout, rooted at a ConstraintLayout with four
 * TextViews and one plain View. bind does the work for both inflate paths: it looks each child up
 * by id, stops at the first one missing and reports its resource name. It constructs the binding
 * only once all five are found, so no field is ever null.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemCreditHistoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView credit;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView transactionId;

  /**
   * Held as a plain View, so bind accepts any view class under id view2.
   */
  @NonNull
  public final View view2;

  public ItemCreditHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView credit,
      @NonNull TextView date, @NonNull TextView title, @NonNull TextView transactionId,
      @NonNull View view2) {
    this.rootView = rootView;
    this.credit = credit;
    this.date = date;
    this.title = title;
    this.transactionId = transactionId;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCreditHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCreditHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the layout's root as the return value even when a parent
    // is given; the parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.item_credit_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCreditHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Example: if transaction_id is absent, credit, date and title are found, id is left at
    // R.id.transaction_id, and the break skips the constructor call so that id is reported.
    missingId: {
      id = R.id.credit;
      TextView credit = ViewBindings.findChildViewById(rootView, id);
      if (credit == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.transaction_id;
      TextView transactionId = ViewBindings.findChildViewById(rootView, id);
      if (transactionId == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      return new ItemCreditHistoryBinding((ConstraintLayout) rootView, credit, date, title,
          transactionId, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
