/*
 * Holds typed references to the coupon screen's views, so callers reach them without repeated
 * lookups. The usual path is inflate, which builds the view tree from R.layout.activity_coupon and
 * hands its root to bind. bind looks up each required child by id in a fixed order, and builds the
 * object only once every lookup has succeeded. If any lookup returns null, bind stops at that id
 * and throws a NullPointerException naming its resource, so a layout change that drops or renames
 * a view fails when binding rather than later when the view is used. All fields are final and are
 * set only by the constructor.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

/**
 * @noinspection NullableProblems
 */
public final class ActivityCouponBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind fills it by casting the view it receives,
   * so the layout's top element must be a CoordinatorLayout, or that cast throws
   * ClassCastException.
   */
  public final CoordinatorLayout root;

  
  /**
   * When the object is built through bind, this field and every other child field below are
   * non-null, because bind throws before construction if any lookup fails. The constructor itself
   * checks nothing, so a caller who constructs directly carries that duty.
   */
  public final TextView activityCouponMsg;

  
  public final ProgressBar activityCouponProgress;

  
  public final Button activityCouponReconnect;

  
  public final NestedScrollView content;

  
  public final TextView couponCount;

  
  public final LinearLayout couponDataLayout;

  
  public final LinearLayout couponDataLayout1;

  
  public final TextView itemAvailableText;

  
  public final TextView itemCouponDetail;

  
  public final ImageView itemCouponShadow;

  
  public final LinearLayout itemFeedButtonLive;

  
  public final Button itemFeedButtonVerify;

  
  public final TextView itemFeedDuration;

  
  public final TextView itemFeedExpire;

  
  public final ImageView itemFeedImage;

  
  public final TextView itemFeedValiddate;

  
  public final TextView itemTotalText;

  
  public final ImageView ivCouponStatus;

  
  public final TextView limit;

  
  /**
   * Only the RecyclerView reference is held here; nothing in this class attaches an adapter or
   * layout manager, so the caller must set them before the list shows anything.
   */
  public final RecyclerView listUsageHistory;

  
  public final TextView livePass;

  
  public final Toolbar mToolbar;

  
  public final ImageView qrCoupon;

  
  public final ImageView qrLive;

  
  public final RelativeLayout reconnectPane;

  
  public final TextView tvAvailableLabel;

  
  public final LinearLayout tvDurationBlock;

  
  public final TextView tvDurationLabel;

  
  public final TextView tvExpiredLabel;

  
  public final TextView tvReceivedLabel;

  
  public final TextView tvTotalLabel;

  
  public final TextView usableDate;

  
  public final TextView usableDateLabel;

  
  public final TextView usageTitle;

  /**
   * Takes the root and then each child in the same order as the fields, and bind passes its locals
   * in exactly that order. Adding or removing a view therefore means changing the field list, this
   * parameter list, the assignments and the call in bind together, or arguments land in the wrong
   * fields when the types match.
   */
  public ActivityCouponBinding(CoordinatorLayout root, TextView activityCouponMsg,
      ProgressBar activityCouponProgress, Button activityCouponReconnect,
      NestedScrollView content, TextView couponCount, LinearLayout couponDataLayout,
      LinearLayout couponDataLayout1, TextView itemAvailableText, TextView itemCouponDetail,
      ImageView itemCouponShadow, LinearLayout itemFeedButtonLive, Button itemFeedButtonVerify,
      TextView itemFeedDuration, TextView itemFeedExpire, ImageView itemFeedImage,
      TextView itemFeedValiddate, TextView itemTotalText, ImageView ivCouponStatus, TextView limit,
      RecyclerView listUsageHistory, TextView livePass, Toolbar mToolbar, ImageView qrCoupon,
      ImageView qrLive, RelativeLayout reconnectPane, TextView tvAvailableLabel,
      LinearLayout tvDurationBlock, TextView tvDurationLabel, TextView tvExpiredLabel,
      TextView tvReceivedLabel, TextView tvTotalLabel, TextView usableDate,
      TextView usableDateLabel, TextView usageTitle) {
    this.root = root;
    this.activityCouponMsg = activityCouponMsg;
    this.activityCouponProgress = activityCouponProgress;
    this.activityCouponReconnect = activityCouponReconnect;
    this.content = content;
    this.couponCount = couponCount;
    this.couponDataLayout = couponDataLayout;
    this.couponDataLayout1 = couponDataLayout1;
    this.itemAvailableText = itemAvailableText;
    this.itemCouponDetail = itemCouponDetail;
    this.itemCouponShadow = itemCouponShadow;
    this.itemFeedButtonLive = itemFeedButtonLive;
    this.itemFeedButtonVerify = itemFeedButtonVerify;
    this.itemFeedDuration = itemFeedDuration;
    this.itemFeedExpire = itemFeedExpire;
    this.itemFeedImage = itemFeedImage;
    this.itemFeedValiddate = itemFeedValiddate;
    this.itemTotalText = itemTotalText;
    this.ivCouponStatus = ivCouponStatus;
    this.limit = limit;
    this.listUsageHistory = listUsageHistory;
    this.livePass = livePass;
    this.mToolbar = mToolbar;
    this.qrCoupon = qrCoupon;
    this.qrLive = qrLive;
    this.reconnectPane = reconnectPane;
    this.tvAvailableLabel = tvAvailableLabel;
    this.tvDurationBlock = tvDurationBlock;
    this.tvDurationLabel = tvDurationLabel;
    this.tvExpiredLabel = tvExpiredLabel;
    this.tvReceivedLabel = tvReceivedLabel;
    this.tvTotalLabel = tvTotalLabel;
    this.usableDate = usableDate;
    this.usableDateLabel = usableDateLabel;
    this.usageTitle = usageTitle;
  }

  /**
   * Narrows ViewBinding.getRoot's View return type to CoordinatorLayout, so callers that need the
   * concrete type need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  
  /**
   * Overload for when there is no container: it inflates with a null parent and no attaching, so
   * the root's layout_ attributes are not resolved against any parent.
   */
  @NonNull
  public static ActivityCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  
  /**
   * Returns a binding for the newly inflated root, never for parent. When attachToParent is true,
   * parent must be non-null, because addView is then called on it directly.
   */
  @NonNull
  public static ActivityCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent but always told not to attach. This lets it build LayoutParams
    // of parent's type from the root's layout_ attributes while still returning the inflated root
    // itself, which bind needs. Attaching at this point would make inflate return parent instead.
    View root = inflater.inflate(R.layout.activity_coupon, parent, false);
    if (attachToParent) {
      // Attaching after inflation gives the same final tree as attaching during it, while keeping
      // root pointing at the inflated view.
      parent.addView(root);
    }
    return bind(root);
  }

  
  /**
   * Works on a view that is already inflated and inflates nothing itself. Each lookup uses
   * ViewBindings.findChildViewById, which searches the views below rootView for the id.
   */
  @NonNull
  public static ActivityCouponBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. A failing check breaks out with id still set to that
    // view's id, which the code after the block reports.
    int id;
    // Labeled block that serves as a single exit for any missing view. Each null check breaks out
    // of it and skips the return, so the lookups stay flat instead of nesting. Lookups stop at the
    // first failure, so only one missing id is reported even when several views are absent.
    missingId: {
      // The lookup order decides which id is reported when more than one view is missing. For
      // example, if both item_feed_image and usage_title were gone, only item_feed_image would
      // appear in the message.
      id = R.id.activity_coupon_msg;
      TextView activityCouponMsg = ViewBindings.findChildViewById(rootView, id);
      if (activityCouponMsg == null) {
        break missingId;
      }

      id = R.id.activity_coupon_progress;
      ProgressBar activityCouponProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityCouponProgress == null) {
        break missingId;
      }

      id = R.id.activity_coupon_reconnect;
      Button activityCouponReconnect = ViewBindings.findChildViewById(rootView, id);
      if (activityCouponReconnect == null) {
        break missingId;
      }

      id = R.id.content;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.coupon_count;
      TextView couponCount = ViewBindings.findChildViewById(rootView, id);
      if (couponCount == null) {
        break missingId;
      }

      id = R.id.coupon_data_layout;
      LinearLayout couponDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponDataLayout == null) {
        break missingId;
      }

      id = R.id.coupon_data_layout1;
      LinearLayout couponDataLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (couponDataLayout1 == null) {
        break missingId;
      }

      id = R.id.item_available_text;
      TextView itemAvailableText = ViewBindings.findChildViewById(rootView, id);
      if (itemAvailableText == null) {
        break missingId;
      }

      id = R.id.item_coupon_detail;
      TextView itemCouponDetail = ViewBindings.findChildViewById(rootView, id);
      if (itemCouponDetail == null) {
        break missingId;
      }

      id = R.id.item_coupon_shadow;
      ImageView itemCouponShadow = ViewBindings.findChildViewById(rootView, id);
      if (itemCouponShadow == null) {
        break missingId;
      }

      id = R.id.item_feed_button_live;
      LinearLayout itemFeedButtonLive = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedButtonLive == null) {
        break missingId;
      }

      id = R.id.item_feed_button_verify;
      Button itemFeedButtonVerify = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedButtonVerify == null) {
        break missingId;
      }

      id = R.id.item_feed_duration;
      TextView itemFeedDuration = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedDuration == null) {
        break missingId;
      }

      id = R.id.item_feed_expire;
      TextView itemFeedExpire = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedExpire == null) {
        break missingId;
      }

      id = R.id.item_feed_image;
      ImageView itemFeedImage = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedImage == null) {
        break missingId;
      }

      id = R.id.item_feed_validdate;
      TextView itemFeedValiddate = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedValiddate == null) {
        break missingId;
      }

      id = R.id.item_total_text;
      TextView itemTotalText = ViewBindings.findChildViewById(rootView, id);
      if (itemTotalText == null) {
        break missingId;
      }

      id = R.id.iv_coupon_status;
      ImageView ivCouponStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivCouponStatus == null) {
        break missingId;
      }

      id = R.id.limit;
      TextView limit = ViewBindings.findChildViewById(rootView, id);
      if (limit == null) {
        break missingId;
      }

      id = R.id.list_usage_history;
      RecyclerView listUsageHistory = ViewBindings.findChildViewById(rootView, id);
      if (listUsageHistory == null) {
        break missingId;
      }

      id = R.id.live_pass;
      TextView livePass = ViewBindings.findChildViewById(rootView, id);
      if (livePass == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.qr_coupon;
      ImageView qrCoupon = ViewBindings.findChildViewById(rootView, id);
      if (qrCoupon == null) {
        break missingId;
      }

      id = R.id.qr_live;
      ImageView qrLive = ViewBindings.findChildViewById(rootView, id);
      if (qrLive == null) {
        break missingId;
      }

      id = R.id.reconnect_pane;
      RelativeLayout reconnectPane = ViewBindings.findChildViewById(rootView, id);
      if (reconnectPane == null) {
        break missingId;
      }

      id = R.id.tv_available_label;
      TextView tvAvailableLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailableLabel == null) {
        break missingId;
      }

      id = R.id.tv_duration_block;
      LinearLayout tvDurationBlock = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationBlock == null) {
        break missingId;
      }

      id = R.id.tv_duration_label;
      TextView tvDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationLabel == null) {
        break missingId;
      }

      id = R.id.tv_expired_label;
      TextView tvExpiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiredLabel == null) {
        break missingId;
      }

      id = R.id.tv_received_label;
      TextView tvReceivedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReceivedLabel == null) {
        break missingId;
      }

      id = R.id.tv_total_label;
      TextView tvTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalLabel == null) {
        break missingId;
      }

      id = R.id.usable_date;
      TextView usableDate = ViewBindings.findChildViewById(rootView, id);
      if (usableDate == null) {
        break missingId;
      }

      id = R.id.usable_date_label;
      TextView usableDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (usableDateLabel == null) {
        break missingId;
      }

      id = R.id.usage_title;
      TextView usageTitle = ViewBindings.findChildViewById(rootView, id);
      if (usageTitle == null) {
        break missingId;
      }

      // Reached only if all thirty-four lookups succeeded. rootView is cast here, after the
      // lookups, so a root of the wrong type surfaces as a ClassCastException, not as a missing-id
      // error.
      return new ActivityCouponBinding((CoordinatorLayout) rootView, activityCouponMsg,
          activityCouponProgress, activityCouponReconnect, content, couponCount, couponDataLayout,
          couponDataLayout1, itemAvailableText, itemCouponDetail, itemCouponShadow,
          itemFeedButtonLive, itemFeedButtonVerify, itemFeedDuration, itemFeedExpire, itemFeedImage,
          itemFeedValiddate, itemTotalText, ivCouponStatus, limit, listUsageHistory, livePass,
          mToolbar, qrCoupon, qrLive, reconnectPane, tvAvailableLabel, tvDurationBlock,
          tvDurationLabel, tvExpiredLabel, tvReceivedLabel, tvTotalLabel, usableDate,
          usableDateLabel, usageTitle);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form. If only
    // the last lookup failed, for example, the name ends in id/usage_title, so the message names
    // the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, which keeps the @NonNull contract that callers of bind
    // and inflate rely on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
