/*
 * Builds a typed holder for the coupon_used layout. inflate turns the layout resource into a view
 * tree, bind pulls each required child out of that tree by ID, and the constructor stores the
 * results in public final fields. Callers either inflate a fresh tree or bind one that already
 * exists, and both routes end in bind, so the same checks apply. The root must be a
 * ConstraintLayout, and it fills two fields, rootView and clPointDetailsMain. A missing child
 * stops binding with an exception that names the first absent ID.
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

public final class CouponUsedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPointDetails;

  /**
   * Same object as rootView, because bind assigns the cast root to both, so a change made through
   * either field affects one view.
   */
  @NonNull
  public final ConstraintLayout clPointDetailsMain;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final ImageView imgCard;

  @NonNull
  public final ImageView imgCoupon;

  @NonNull
  public final ImageView imgQrcode;

  @NonNull
  public final View mViewLine1;

  @NonNull
  public final TextView mtvDescriptionHeader;

  @NonNull
  public final TextView mtvMemberHeader;

  @NonNull
  public final TextView mtvUseCouponSuccess;

  @NonNull
  public final TextView tvCardName;

  @NonNull
  public final TextView tvCouponCode;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDescriptionDetail;

  /**
   * Stores references only, with no lookup or checking; in this class, bind is the path that
   * checks every argument for null before calling it.
   */
  public CouponUsedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPointDetails, @NonNull ConstraintLayout clPointDetailsMain,
      @NonNull ImageView imgBg, @NonNull ImageView imgCard, @NonNull ImageView imgCoupon,
      @NonNull ImageView imgQrcode, @NonNull View mViewLine1, @NonNull TextView mtvDescriptionHeader,
      @NonNull TextView mtvMemberHeader, @NonNull TextView mtvUseCouponSuccess,
      @NonNull TextView tvCardName, @NonNull TextView tvCouponCode,
      @NonNull TextView tvCustomerName, @NonNull TextView tvDate,
      @NonNull TextView tvDescriptionDetail) {
    this.rootView = rootView;
    this.clPointDetails = clPointDetails;
    this.clPointDetailsMain = clPointDetailsMain;
    this.imgBg = imgBg;
    this.imgCard = imgCard;
    this.imgCoupon = imgCoupon;
    this.imgQrcode = imgQrcode;
    this.mViewLine1 = mViewLine1;
    this.mtvDescriptionHeader = mtvDescriptionHeader;
    this.mtvMemberHeader = mtvMemberHeader;
    this.mtvUseCouponSuccess = mtvUseCouponSuccess;
    this.tvCardName = tvCardName;
    this.tvCouponCode = tvCouponCode;
    this.tvCustomerName = tvCustomerName;
    this.tvDate = tvDate;
    this.tvDescriptionDetail = tvDescriptionDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponUsedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponUsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here: parent only lets the inflater build layout params that suit it,
    // and attaching is done by hand below. When attachToParent is true, parent must be non-null or
    // the addView call fails.
    View root = inflater.inflate(R.layout.coupon_used, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static CouponUsedBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Labelled block: each failed lookup breaks out to the throw after it, and only a run in which
    // every lookup succeeds reaches the return inside.
    missingId: {
      id = R.id.cl_point_details;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when none has the ID. Checks run in field order, so only the first missing ID is reported.
      ConstraintLayout clPointDetails = ViewBindings.findChildViewById(rootView, id);
      if (clPointDetails == null) {
        break missingId;
      }

      // The root is cast, not looked up, because it is the view for this field. No null check is
      // needed, but a root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout clPointDetailsMain = (ConstraintLayout) rootView;

      id = R.id.img_bg;
      ImageView imgBg = ViewBindings.findChildViewById(rootView, id);
      if (imgBg == null) {
        break missingId;
      }

      id = R.id.img_card;
      ImageView imgCard = ViewBindings.findChildViewById(rootView, id);
      if (imgCard == null) {
        break missingId;
      }

      id = R.id.img_coupon;
      ImageView imgCoupon = ViewBindings.findChildViewById(rootView, id);
      if (imgCoupon == null) {
        break missingId;
      }

      id = R.id.img_qrcode;
      ImageView imgQrcode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrcode == null) {
        break missingId;
      }

      id = R.id.mView_line_1;
      View mViewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (mViewLine1 == null) {
        break missingId;
      }

      id = R.id.mtv_description_header;
      TextView mtvDescriptionHeader = ViewBindings.findChildViewById(rootView, id);
      if (mtvDescriptionHeader == null) {
        break missingId;
      }

      id = R.id.mtv_member_header;
      TextView mtvMemberHeader = ViewBindings.findChildViewById(rootView, id);
      if (mtvMemberHeader == null) {
        break missingId;
      }

      id = R.id.mtv_use_coupon_success;
      TextView mtvUseCouponSuccess = ViewBindings.findChildViewById(rootView, id);
      if (mtvUseCouponSuccess == null) {
        break missingId;
      }

      id = R.id.tv_card_name;
      TextView tvCardName = ViewBindings.findChildViewById(rootView, id);
      if (tvCardName == null) {
        break missingId;
      }

      id = R.id.tv_coupon_code;
      TextView tvCouponCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponCode == null) {
        break missingId;
      }

      id = R.id.tv_customer_name;
      TextView tvCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerName == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_description_detail;
      TextView tvDescriptionDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionDetail == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups have returned views; the root is cast again for the
      // rootView field.
      return new CouponUsedBinding((ConstraintLayout) rootView, clPointDetails, clPointDetailsMain,
          imgBg, imgCard, imgCoupon, imgQrcode, mViewLine1, mtvDescriptionHeader, mtvMemberHeader,
          mtvUseCouponSuccess, tvCardName, tvCouponCode, tvCustomerName, tvDate,
          tvDescriptionDetail);
    }
    // Example: if tv_coupon_code is absent, id still holds R.id.tv_coupon_code when the block is
    // left. getResourceName turns it into a package:type/entry string ending in id/tv_coupon_code,
    // and the exception message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
