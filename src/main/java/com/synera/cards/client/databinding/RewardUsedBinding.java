/*
 * Binds the reward_used layout: a ConstraintLayout root holding card, reward and coupon text,
 * several images, a divider view and a nested details layout. inflate loads R.layout.reward_used
 * and passes the root to bind. bind resolves fifteen children by ID in a fixed order and stops at
 * the first one absent, throwing a NullPointerException that carries its resource name. The root
 * is exposed twice, as rootView and clPointDetailsMain, and every field is final, so a binding
 * stays tied to one tree.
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

/**
 * The type Reward used binding.
 */
public final class RewardUsedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView cardName;

  /**
   * A child found under the root by R.id.cl_point_details; it is a different view from
   * clPointDetailsMain.
   */
  @NonNull
  public final ConstraintLayout clPointDetails;

  /**
   * Not a child: bind sets this to the root itself.
   */
  @NonNull
  public final ConstraintLayout clPointDetailsMain;

  @NonNull
  public final TextView couponDate;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final ImageView imgCard;

  @NonNull
  public final ImageView imgQrcode;

  @NonNull
  public final ImageView imgReward;

  /**
   * Typed only as View, so any view class under R.id.mView_line_1 is accepted.
   */
  @NonNull
  public final View mViewLine1;

  @NonNull
  public final TextView mtvDescriptionHeader;

  @NonNull
  public final TextView mtvMemberHeader;

  @NonNull
  public final TextView rewardCode;

  @NonNull
  public final TextView rewardName;

  @NonNull
  public final TextView rewardUsername;

  @NonNull
  public final TextView tvDescriptionDetail;

  @NonNull
  public final TextView tvUseCouponSuccess;

  /**
   * Assigns the arguments without checking them; the non-null promise on the fields holds only for
   * instances made through bind.
   */
  public RewardUsedBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cardName,
      @NonNull ConstraintLayout clPointDetails, @NonNull ConstraintLayout clPointDetailsMain,
      @NonNull TextView couponDate, @NonNull ImageView imgBg, @NonNull ImageView imgCard,
      @NonNull ImageView imgQrcode, @NonNull ImageView imgReward, @NonNull View mViewLine1,
      @NonNull TextView mtvDescriptionHeader, @NonNull TextView mtvMemberHeader,
      @NonNull TextView rewardCode, @NonNull TextView rewardName, @NonNull TextView rewardUsername,
      @NonNull TextView tvDescriptionDetail, @NonNull TextView tvUseCouponSuccess) {
    this.rootView = rootView;
    this.cardName = cardName;
    this.clPointDetails = clPointDetails;
    this.clPointDetailsMain = clPointDetailsMain;
    this.couponDate = couponDate;
    this.imgBg = imgBg;
    this.imgCard = imgCard;
    this.imgQrcode = imgQrcode;
    this.imgReward = imgReward;
    this.mViewLine1 = mViewLine1;
    this.mtvDescriptionHeader = mtvDescriptionHeader;
    this.mtvMemberHeader = mtvMemberHeader;
    this.rewardCode = rewardCode;
    this.rewardName = rewardName;
    this.rewardUsername = rewardUsername;
    this.tvDescriptionDetail = tvDescriptionDetail;
    this.tvUseCouponSuccess = tvUseCouponSuccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate reward used binding.
   *
   * @param inflater the inflater
   * @return the reward used binding
   */
  @NonNull
  public static RewardUsedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate reward used binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent  the attach to parent
   * @return the reward used binding
   */
  @NonNull
  public static RewardUsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params. Attaching is left
    // to addView below, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.reward_used, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind reward used binding.
   *
   * @param rootView the root view
   * @return the reward used binding
   */
  @NonNull
  public static RewardUsedBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives the break and can be used to
    // build the message.
    int id;
    missingId: {
      id = R.id.card_name;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.cl_point_details;
      ConstraintLayout clPointDetails = ViewBindings.findChildViewById(rootView, id);
      if (clPointDetails == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a ConstraintLayout fails with
      // ClassCastException only after card_name and cl_point_details were found; if either of
      // those is missing, that is reported first instead.
      ConstraintLayout clPointDetailsMain = (ConstraintLayout) rootView;

      id = R.id.coupon_date;
      TextView couponDate = ViewBindings.findChildViewById(rootView, id);
      if (couponDate == null) {
        break missingId;
      }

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

      id = R.id.img_qrcode;
      ImageView imgQrcode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrcode == null) {
        break missingId;
      }

      id = R.id.img_reward;
      ImageView imgReward = ViewBindings.findChildViewById(rootView, id);
      if (imgReward == null) {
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

      id = R.id.reward_code;
      TextView rewardCode = ViewBindings.findChildViewById(rootView, id);
      if (rewardCode == null) {
        break missingId;
      }

      id = R.id.reward_name;
      TextView rewardName = ViewBindings.findChildViewById(rootView, id);
      if (rewardName == null) {
        break missingId;
      }

      id = R.id.reward_username;
      TextView rewardUsername = ViewBindings.findChildViewById(rootView, id);
      if (rewardUsername == null) {
        break missingId;
      }

      id = R.id.tv_description_detail;
      TextView tvDescriptionDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionDetail == null) {
        break missingId;
      }

      id = R.id.tv_use_coupon_success;
      TextView tvUseCouponSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvUseCouponSuccess == null) {
        break missingId;
      }

      // The root is cast again here; the same cast already succeeded for clPointDetailsMain, so it
      // cannot fail now.
      return new RewardUsedBinding((ConstraintLayout) rootView, cardName, clPointDetails,
          clPointDetailsMain, couponDate, imgBg, imgCard, imgQrcode, imgReward, mViewLine1,
          mtvDescriptionHeader, mtvMemberHeader, rewardCode, rewardName, rewardUsername,
          tvDescriptionDetail, tvUseCouponSuccess);
    }
    // For example, if every view up to reward_name resolves but reward_username does not, id
    // equals R.id.reward_username. getResourceName then gives its package:id/reward_username form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
