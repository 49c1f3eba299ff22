/*
 * Holds typed references to the booking-detail layout's views under a ConstraintLayout root: a
 * join button, an activity image, a divider image, two text views and an included toolbar wrapped
 * as LayoutToolbarBinding. The inflate overloads inflate the layout and pass its root to bind.
 * bind checks btDetailJoin, imgActivity, include4, mLine_1, tvSlotActivityName and tvSlotDetail in
 * that order. The first missing one aborts binding with an error naming it.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ActivityBookingDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btDetailJoin;

  @NonNull
  public final ImageView imgActivity;

  /**
   * A nested binding rather than a View, built by LayoutToolbarBinding.bind from the view found
   * under include4.
   */
  @NonNull
  public final LayoutToolbarBinding include4;

  @NonNull
  public final ImageView mLine1;

  @NonNull
  public final TextView tvSlotActivityName;

  @NonNull
  public final TextView tvSlotDetail;

  public ActivityBookingDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btDetailJoin, @NonNull ImageView imgActivity,
      @NonNull LayoutToolbarBinding include4, @NonNull ImageView mLine1,
      @NonNull TextView tvSlotActivityName, @NonNull TextView tvSlotDetail) {
    this.rootView = rootView;
    this.btDetailJoin = btDetailJoin;
    this.imgActivity = imgActivity;
    this.include4 = include4;
    this.mLine1 = mLine1;
    this.tvSlotActivityName = tvSlotActivityName;
    this.tvSlotDetail = tvSlotDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding below keeps the two steps separate; attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_booking_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookingDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.btDetailJoin;
      Button btDetailJoin = ViewBindings.findChildViewById(rootView, id);
      if (btDetailJoin == null) {
        break missingId;
      }

      id = R.id.imgActivity;
      ImageView imgActivity = ViewBindings.findChildViewById(rootView, id);
      if (imgActivity == null) {
        break missingId;
      }

      id = R.id.include4;
      View include4 = ViewBindings.findChildViewById(rootView, id);
      if (include4 == null) {
        break missingId;
      }
      // Runs only once include4 is found; anything it throws leaves bind directly rather than
      // through the missing-id branch.
      LayoutToolbarBinding binding_include4 = LayoutToolbarBinding.bind(include4);

      // The id is mLine_1 while the field is mLine1, and the R.id name here must match the layout.
      id = R.id.mLine_1;
      ImageView mLine1 = ViewBindings.findChildViewById(rootView, id);
      if (mLine1 == null) {
        break missingId;
      }

      id = R.id.tvSlotActivityName;
      TextView tvSlotActivityName = ViewBindings.findChildViewById(rootView, id);
      if (tvSlotActivityName == null) {
        break missingId;
      }

      id = R.id.tvSlotDetail;
      TextView tvSlotDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvSlotDetail == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout root and throws ClassCastException otherwise.
      return new ActivityBookingDetailBinding((ConstraintLayout) rootView, btDetailJoin, imgActivity,
          binding_include4, mLine1, tvSlotActivityName, tvSlotDetail);
    }
    // If imgActivity is missing, id is R.id.imgActivity here and include4 onward is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
