/*
 * Holds typed references to the appointment-detail layout's views under a ConstraintLayout root,
 * including a nested LayoutToolbarBinding for the included toolbar. The inflate overloads inflate
 * the layout and delegate to bind. bind walks sixteen required child ids in a fixed order,
 * breaking out at the first null so the shared error path can report it. The binding is
 * constructed only when every view, the toolbar include among them, has been found, so there is no
 * partial result.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ActivityBookingAppointmentDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView4;

  @NonNull
  public final EditText etRemark;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imgActivity;

  @NonNull
  public final ImageView imgvStatus;

  /**
   * Unlike the other fields this is a whole binding built from the view found under include3, so
   * toolbar children are reached through it.
   */
  @NonNull
  public final LayoutToolbarBinding include3;

  @NonNull
  public final TextView mDateHeader;

  @NonNull
  public final TextView mPhoneHeader;

  @NonNull
  public final TextView mRemarkHeader;

  @NonNull
  public final TextView mTimeHeader;

  @NonNull
  public final ImageView mViewLine1;

  @NonNull
  public final TextView tvActivityName;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTime;

  public ActivityBookingAppointmentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView4, @NonNull EditText etRemark, @NonNull ImageView imageView6,
      @NonNull ImageView imgActivity, @NonNull ImageView imgvStatus,
      @NonNull LayoutToolbarBinding include3, @NonNull TextView mDateHeader,
      @NonNull TextView mPhoneHeader, @NonNull TextView mRemarkHeader,
      @NonNull TextView mTimeHeader, @NonNull ImageView mViewLine1,
      @NonNull TextView tvActivityName, @NonNull TextView tvDate, @NonNull TextView tvPhone,
      @NonNull TextView tvStatus, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.cardView4 = cardView4;
    this.etRemark = etRemark;
    this.imageView6 = imageView6;
    this.imgActivity = imgActivity;
    this.imgvStatus = imgvStatus;
    this.include3 = include3;
    this.mDateHeader = mDateHeader;
    this.mPhoneHeader = mPhoneHeader;
    this.mRemarkHeader = mRemarkHeader;
    this.mTimeHeader = mTimeHeader;
    this.mViewLine1 = mViewLine1;
    this.tvActivityName = tvActivityName;
    this.tvDate = tvDate;
    this.tvPhone = tvPhone;
    this.tvStatus = tvStatus;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookingAppointmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's own layout attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookingAppointmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_booking_appointment_detail, parent, false);
    // Attaching is done by hand after inflating with attach false, and needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookingAppointmentDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the error.
    int id;
    missingId: {
      // cardView4 is checked first, so a layout missing several views reports the earliest one in
      // this order.
      id = R.id.cardView4;
      CardView cardView4 = ViewBindings.findChildViewById(rootView, id);
      if (cardView4 == null) {
        break missingId;
      }

      id = R.id.etRemark;
      EditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imgActivity;
      ImageView imgActivity = ViewBindings.findChildViewById(rootView, id);
      if (imgActivity == null) {
        break missingId;
      }

      id = R.id.imgvStatus;
      ImageView imgvStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgvStatus == null) {
        break missingId;
      }

      id = R.id.include3;
      // The include is fetched as a plain View because only its id matters here; its contents are
      // handed to LayoutToolbarBinding.bind.
      View include3 = ViewBindings.findChildViewById(rootView, id);
      if (include3 == null) {
        break missingId;
      }
      // Anything this call throws propagates straight out of bind, since it sits outside the
      // break-and-report path, and the later lookups are then not run.
      LayoutToolbarBinding binding_include3 = LayoutToolbarBinding.bind(include3);

      // Resource ids keep their underscores, as in mDate_header, while fields use camel case, as
      // in mDateHeader; renaming an id in the layout means matching the R.id reference here.
      id = R.id.mDate_header;
      TextView mDateHeader = ViewBindings.findChildViewById(rootView, id);
      if (mDateHeader == null) {
        break missingId;
      }

      id = R.id.mPhone_header;
      TextView mPhoneHeader = ViewBindings.findChildViewById(rootView, id);
      if (mPhoneHeader == null) {
        break missingId;
      }

      id = R.id.mRemark_header;
      TextView mRemarkHeader = ViewBindings.findChildViewById(rootView, id);
      if (mRemarkHeader == null) {
        break missingId;
      }

      id = R.id.mTime_header;
      TextView mTimeHeader = ViewBindings.findChildViewById(rootView, id);
      if (mTimeHeader == null) {
        break missingId;
      }

      id = R.id.mView_line_1;
      ImageView mViewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (mViewLine1 == null) {
        break missingId;
      }

      id = R.id.tvActivityName;
      TextView tvActivityName = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityName == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all sixteen lookups have passed.
      return new ActivityBookingAppointmentDetailBinding((ConstraintLayout) rootView, cardView4,
          etRemark, imageView6, imgActivity, imgvStatus, binding_include3, mDateHeader, mPhoneHeader,
          mRemarkHeader, mTimeHeader, mViewLine1, tvActivityName, tvDate, tvPhone, tvStatus, tvTime);
    }
    // For example, if tvPhone is absent, id holds R.id.tvPhone and the message names it; tvStatus
    // and tvTime are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
