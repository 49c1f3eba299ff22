/*
 * Binds the item_point_history layout to final typed fields: a constraint layout root with four
 * text views. inflate creates the view, optionally adds it to a parent, and passes it to bind.
 * bind looks each child up by id in a fixed order and builds the instance only once all four are
 * found. Field and id names are used exactly as the layout declares them.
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

public final class ItemPointHistoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView pointHistoryAmountPositive;

  @NonNull
  public final TextView pointHistoryName;

  @NonNull
  public final TextView pointHistoyrAt;

  @NonNull
  public final TextView pointUsageId;

  public ItemPointHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView pointHistoryAmountPositive, @NonNull TextView pointHistoryName,
      @NonNull TextView pointHistoyrAt, @NonNull TextView pointUsageId) {
    this.rootView = rootView;
    this.pointHistoryAmountPositive = pointHistoryAmountPositive;
    this.pointHistoryName = pointHistoryName;
    this.pointHistoyrAt = pointHistoyrAt;
    this.pointUsageId = pointUsageId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPointHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root's layout_ attributes are not turned
    // into layout params; a caller adding it later must supply its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_point_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointHistoryBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of the labeled block with id left at that lookup's id. For
    // example, when point_history_name is found but point_histoyr_at is not, getResourceName below
    // resolves the point_histoyr_at id and the message ends with its full resource name.
    missingId: {
      id = R.id.point_history_amount_positive;
      TextView pointHistoryAmountPositive = ViewBindings.findChildViewById(rootView, id);
      if (pointHistoryAmountPositive == null) {
        break missingId;
      }

      id = R.id.point_history_name;
      TextView pointHistoryName = ViewBindings.findChildViewById(rootView, id);
      if (pointHistoryName == null) {
        break missingId;
      }

      id = R.id.point_histoyr_at;
      TextView pointHistoyrAt = ViewBindings.findChildViewById(rootView, id);
      if (pointHistoyrAt == null) {
        break missingId;
      }

      id = R.id.point_usage_id;
      TextView pointUsageId = ViewBindings.findChildViewById(rootView, id);
      if (pointUsageId == null) {
        break missingId;
      }

      return new ItemPointHistoryBinding((ConstraintLayout) rootView, pointHistoryAmountPositive,
          pointHistoryName, pointHistoyrAt, pointUsageId);
    }
    // getResourceName returns the package-qualified name in the form package:type/entry; an id
    // with no resource entry makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
