/*
 * Keeps typed references to the item_feeds_comment layout, whose root is a FrameLayout, so callers
 * use its views without looking them up again. The inflate overloads build the tree and hand it to
 * bind, which resolves seven required children by id in a fixed order. It constructs the binding
 * only when every one is found; if any is absent it throws a NullPointerException carrying that
 * id's resource name. Fields are final and set only in the constructor.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemFeedsCommentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView itemFeedDate;

  @NonNull
  public final TextView itemFeedDetail;

  @NonNull
  public final ImageView itemFeedIcon;

  @NonNull
  public final ImageView itemFeedImage;

  /**
   * A second FrameLayout, separate from rootView: bind finds it by id swipe_layout among the
   * root's children, not the root itself.
   */
  @NonNull
  public final FrameLayout swipeLayout;

  @NonNull
  public final ImageView throbber;

  public ItemFeedsCommentBinding(@NonNull FrameLayout rootView, @NonNull View divider,
      @NonNull TextView itemFeedDate, @NonNull TextView itemFeedDetail,
      @NonNull ImageView itemFeedIcon, @NonNull ImageView itemFeedImage,
      @NonNull FrameLayout swipeLayout, @NonNull ImageView throbber) {
    this.rootView = rootView;
    this.divider = divider;
    this.itemFeedDate = itemFeedDate;
    this.itemFeedDetail = itemFeedDetail;
    this.itemFeedIcon = itemFeedIcon;
    this.itemFeedImage = itemFeedImage;
    this.swipeLayout = swipeLayout;
    this.throbber = throbber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedsCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedsCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns this layout's root; when the caller asks
    // for attach, the root is added to the parent by hand on the next line.
    View root = inflater.inflate(R.layout.item_feeds_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedsCommentBinding bind(@NonNull View rootView) {
    int id;
    // Example: if item_feed_icon is missing, divider, item_feed_date and item_feed_detail are
    // found, id stays at R.id.item_feed_icon, and the break skips the constructor so that entry is
    // reported.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      id = R.id.item_feed_icon;
      ImageView itemFeedIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedIcon == null) {
        break missingId;
      }

      id = R.id.item_feed_image;
      ImageView itemFeedImage = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedImage == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      FrameLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.throbber;
      ImageView throbber = ViewBindings.findChildViewById(rootView, id);
      if (throbber == null) {
        break missingId;
      }

      return new ItemFeedsCommentBinding((FrameLayout) rootView, divider, itemFeedDate,
          itemFeedDetail, itemFeedIcon, itemFeedImage, swipeLayout, throbber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
