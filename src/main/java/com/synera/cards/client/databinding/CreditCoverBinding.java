/*
 * Binds the credit_cover layout, rooted at a LinearLayout, to a holder with two TextView fields,
 * pointLabel and pointPoint. Callers inflate the layout or pass an existing tree to bind. Either
 * way, bind finds both children by ID and builds the holder only when both exist.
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

public final class CreditCoverBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView pointLabel;

  @NonNull
  public final TextView pointPoint;

  public CreditCoverBinding(@NonNull LinearLayout rootView, @NonNull TextView pointLabel,
      @NonNull TextView pointPoint) {
    this.rootView = rootView;
    this.pointLabel = pointLabel;
    this.pointPoint = pointPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the tree is added by hand below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.credit_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCoverBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.point_label;
      TextView pointLabel = ViewBindings.findChildViewById(rootView, id);
      if (pointLabel == null) {
        break missingId;
      }

      // Checked after point_label, so when both are missing the exception names point_label only.
      id = R.id.point_point;
      TextView pointPoint = ViewBindings.findChildViewById(rootView, id);
      if (pointPoint == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a wrongly typed root would
      // raise ClassCastException.
      return new CreditCoverBinding((LinearLayout) rootView, pointLabel, pointPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
