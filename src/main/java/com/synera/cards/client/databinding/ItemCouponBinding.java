/*
 * Binds the item_coupon layout, a ConstraintLayout coupon row with text, status images, an image,
 * a live label and a throbber image, to typed fields. inflate builds the tree from the layout
 * resource and passes its root to bind. bind looks up nine children by ID and takes the root
 * itself as relativeLayout, so rootView and relativeLayout are one object. Lookups follow a fixed
 * order and stop at the first missing child. That child's resource name is carried by the
 * NullPointerException thrown at the end of bind.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemCouponBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView couponCount;

  @NonNull
  public final TextView itemFeedDate;

  @NonNull
  public final TextView itemFeedDetail;

  @NonNull
  public final ImageView itemFeedExpired;

  @NonNull
  public final ImageView itemFeedIcon;

  @NonNull
  public final AppCompatImageView itemFeedImage;

  @NonNull
  public final ImageView itemFeedUsed;

  @NonNull
  public final TextView liveLabel;

  /**
   * Holds the same object as rootView, because the layout's root carries the relative_layout ID.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final ImageView throbber;

  public ItemCouponBinding(@NonNull ConstraintLayout rootView, @NonNull TextView couponCount,
      @NonNull TextView itemFeedDate, @NonNull TextView itemFeedDetail,
      @NonNull ImageView itemFeedExpired, @NonNull ImageView itemFeedIcon,
      @NonNull AppCompatImageView itemFeedImage, @NonNull ImageView itemFeedUsed,
      @NonNull TextView liveLabel, @NonNull ConstraintLayout relativeLayout,
      @NonNull ImageView throbber) {
    this.rootView = rootView;
    this.couponCount = couponCount;
    this.itemFeedDate = itemFeedDate;
    this.itemFeedDetail = itemFeedDetail;
    this.itemFeedExpired = itemFeedExpired;
    this.itemFeedIcon = itemFeedIcon;
    this.itemFeedImage = itemFeedImage;
    this.itemFeedUsed = itemFeedUsed;
    this.liveLabel = liveLabel;
    this.relativeLayout = relativeLayout;
    this.throbber = throbber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is the coupon root. Attaching, when
    // asked for, is left to addView.
    View root = inflater.inflate(R.layout.item_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCouponBinding bind(@NonNull View rootView) {
    // Records each ID before its lookup, so after a break it still names the child that was
    // missing.
    int id;
    missingId: {
      id = R.id.coupon_count;
      TextView couponCount = ViewBindings.findChildViewById(rootView, id);
      if (couponCount == null) {
        break missingId;
      }

      id = R.id.item_feed_date;
      TextView itemFeedDate = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedDate == null) {
        break missingId;
      }

      id = R.id.item_feed_detail;
      TextView itemFeedDetail = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedDetail == null) {
        break missingId;
      }

      id = R.id.item_feed_expired;
      ImageView itemFeedExpired = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedExpired == null) {
        break missingId;
      }

      id = R.id.item_feed_icon;
      ImageView itemFeedIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedIcon == null) {
        break missingId;
      }

      id = R.id.item_feed_image;
      // The assignment casts the found view to AppCompatImageView. A different widget under
      // item_feed_image throws ClassCastException instead of reaching the missing-view path.
      AppCompatImageView itemFeedImage = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedImage == null) {
        break missingId;
      }

      id = R.id.item_feed_used;
      ImageView itemFeedUsed = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedUsed == null) {
        break missingId;
      }

      id = R.id.live_label;
      TextView liveLabel = ViewBindings.findChildViewById(rootView, id);
      if (liveLabel == null) {
        break missingId;
      }

      // The root is taken by cast because the child search does not match the root itself. The
      // cast runs after live_label is checked and before throbber is looked up, so a missing
      // earlier child is reported first.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = R.id.throbber;
      ImageView throbber = ViewBindings.findChildViewById(rootView, id);
      if (throbber == null) {
        break missingId;
      }

      // The root is cast a second time here. It is the same object as relativeLayout, which
      // already passed the cast above.
      return new ItemCouponBinding((ConstraintLayout) rootView, couponCount, itemFeedDate,
          itemFeedDetail, itemFeedExpired, itemFeedIcon, itemFeedImage, itemFeedUsed, liveLabel,
          relativeLayout, throbber);
    }
    // Only a break leads here. For example, with throbber absent, the eight earlier lookups and
    // the root cast succeed, id holds R.id.throbber, and its resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
