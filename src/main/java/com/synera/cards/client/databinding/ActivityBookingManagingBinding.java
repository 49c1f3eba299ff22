/*
 * Holds typed references to the views of the activity_booking_managing layout so callers can reach
 * them without their own lookups. Both inflate overloads build the layout and hand its root to
 * bind. bind finds each required id under the root, wraps the included toolbar in a
 * LayoutToolbarBinding, and passes everything to the constructor. A missing id ends bind with a
 * NullPointerException naming that id, so a binding returned by bind never holds a null view. All
 * fields are final and set once, so each binding is tied to one inflated view tree.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ActivityBookingManagingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btDetailJoin;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etRemark;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imgActivity;

  @NonNull
  public final ImageView imgArrowDate;

  @NonNull
  public final ImageView imgArrowTime;

  /**
   * Not a raw view: the view found under R.id.include5 is passed through
   * LayoutToolbarBinding.bind, so this field exposes the included toolbar's own bound views.
   */
  @NonNull
  public final LayoutToolbarBinding include5;

  @NonNull
  public final TextView mDateHeader;

  @NonNull
  public final TextView mPhoneHeader;

  @NonNull
  public final TextView mRemarkHeader;

  @NonNull
  public final TextView mTimeHeader;

  @NonNull
  public final TextView tvActivityName;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTime;

  public ActivityBookingManagingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btDetailJoin, @NonNull EditText etPhone, @NonNull EditText etRemark,
      @NonNull ImageView imageView6, @NonNull ImageView imgActivity,
      @NonNull ImageView imgArrowDate, @NonNull ImageView imgArrowTime,
      @NonNull LayoutToolbarBinding include5, @NonNull TextView mDateHeader,
      @NonNull TextView mPhoneHeader, @NonNull TextView mRemarkHeader,
      @NonNull TextView mTimeHeader, @NonNull TextView tvActivityName, @NonNull TextView tvDate,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btDetailJoin = btDetailJoin;
    this.etPhone = etPhone;
    this.etRemark = etRemark;
    this.imageView6 = imageView6;
    this.imgActivity = imgActivity;
    this.imgArrowDate = imgArrowDate;
    this.imgArrowTime = imgArrowTime;
    this.include5 = include5;
    this.mDateHeader = mDateHeader;
    this.mPhoneHeader = mPhoneHeader;
    this.mRemarkHeader = mRemarkHeader;
    this.mTimeHeader = mTimeHeader;
    this.tvActivityName = tvActivityName;
    this.tvDate = tvDate;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookingManagingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout params are not built from
    // any container; the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookingManagingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent, which is what bind expects; the parent, when given, only shapes layout params, and
    // attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_booking_managing, parent, false);
    // If attachToParent is true, parent must be non-null, or addView on null throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookingManagingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so after a break id holds exactly the id that was
    // not found. The lookup order decides which id is reported when several are missing: if both
    // etPhone and tvDate are absent, the message names etPhone.
    missingId: {
      id = R.id.btDetailJoin;
      Button btDetailJoin = ViewBindings.findChildViewById(rootView, id);
      if (btDetailJoin == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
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

      id = R.id.imgArrowDate;
      ImageView imgArrowDate = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowDate == null) {
        break missingId;
      }

      id = R.id.imgArrowTime;
      ImageView imgArrowTime = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowTime == null) {
        break missingId;
      }

      id = R.id.include5;
      View include5 = ViewBindings.findChildViewById(rootView, id);
      if (include5 == null) {
        break missingId;
      }
      // Runs before mDate_header is looked up, so anything LayoutToolbarBinding.bind throws
      // surfaces ahead of a missing-view error for any later id.
      LayoutToolbarBinding binding_include5 = LayoutToolbarBinding.bind(include5);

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

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here, only after every lookup has succeeded.
      return new ActivityBookingManagingBinding((ConstraintLayout) rootView, btDetailJoin, etPhone,
          etRemark, imageView6, imgActivity, imgArrowDate, imgArrowTime, binding_include5,
          mDateHeader, mPhoneHeader, mRemarkHeader, mTimeHeader, tvActivityName, tvDate, tvTime);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
