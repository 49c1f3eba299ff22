/*
 * Binds the item_usage layout, a linear layout root with three text views, to final typed fields.
 * inflate creates the view, attaches it only when asked, and hands it to bind. bind finds all
 * three texts by id and throws, naming the first one absent, if any is missing.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemUsageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView usageDate;

  @NonNull
  public final TextView usageDateCode;

  @NonNull
  public final TextView usageDateLabel;

  public ItemUsageBinding(@NonNull LinearLayout rootView, @NonNull TextView usageDate,
      @NonNull TextView usageDateCode, @NonNull TextView usageDateLabel) {
    this.rootView = rootView;
    this.usageDate = usageDate;
    this.usageDateCode = usageDateCode;
    this.usageDateLabel = usageDateLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUsageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_usage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the newly inflated root whether or not it was attached, so the binding's root is
    // the layout's own root, never the parent.
    return bind(root);
  }

  @NonNull
  public static ItemUsageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in the order usage_date, usage_date_code, usage_date_label. If only the
      // last is missing, id ends as R.id.usage_date_label and the message names it.
      id = R.id.usage_date;
      TextView usageDate = ViewBindings.findChildViewById(rootView, id);
      if (usageDate == null) {
        break missingId;
      }

      id = R.id.usage_date_code;
      TextView usageDateCode = ViewBindings.findChildViewById(rootView, id);
      if (usageDateCode == null) {
        break missingId;
      }

      id = R.id.usage_date_label;
      TextView usageDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (usageDateLabel == null) {
        break missingId;
      }

      return new ItemUsageBinding((LinearLayout) rootView, usageDate, usageDateCode,
          usageDateLabel);
    }
    // The message joins the fixed prefix with the full resource name. The exception thrown is a
    // NullPointerException rather than a dedicated type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
