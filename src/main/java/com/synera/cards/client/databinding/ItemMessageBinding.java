/*
 * Binds the item_message layout, a CardView root with eleven required children, to typed fields.
 * inflate builds the tree and hands the root to bind. bind looks up each child by ID in a fixed
 * order and fails fast with a NullPointerException naming the first missing one. On success it
 * passes every view to the constructor, which stores them as final fields.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;
import com.synera.cards.client.view.LoadmoreTextView;

public final class ItemMessageBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Typed as plain View, so the layout may use any view class for this ID.
   */
  @NonNull
  public final View buttonDivider;

  @NonNull
  public final Button feedCommentButton;

  @NonNull
  public final Button feedLikeButton;

  @NonNull
  public final ImageButton feedShareButton;

  @NonNull
  public final TextView itemFeedDate;

  /**
   * Must be the app's LoadmoreTextView or a subclass; a plain TextView with this ID fails the cast
   * in bind.
   */
  @NonNull
  public final LoadmoreTextView itemFeedDetail;

  @NonNull
  public final ImageView itemFeedIcon;

  @NonNull
  public final ImageView itemFeedImage;

  @NonNull
  public final TextView itemFeedTitle;

  @NonNull
  public final ConstraintLayout relativeLayout3;

  @NonNull
  public final FrameLayout swipeLayout;

  public ItemMessageBinding(@NonNull CardView rootView, @NonNull View buttonDivider,
      @NonNull Button feedCommentButton, @NonNull Button feedLikeButton,
      @NonNull ImageButton feedShareButton, @NonNull TextView itemFeedDate,
      @NonNull LoadmoreTextView itemFeedDetail, @NonNull ImageView itemFeedIcon,
      @NonNull ImageView itemFeedImage, @NonNull TextView itemFeedTitle,
      @NonNull ConstraintLayout relativeLayout3, @NonNull FrameLayout swipeLayout) {
    this.rootView = rootView;
    this.buttonDivider = buttonDivider;
    this.feedCommentButton = feedCommentButton;
    this.feedLikeButton = feedLikeButton;
    this.feedShareButton = feedShareButton;
    this.itemFeedDate = itemFeedDate;
    this.itemFeedDetail = itemFeedDetail;
    this.itemFeedIcon = itemFeedIcon;
    this.itemFeedImage = itemFeedImage;
    this.itemFeedTitle = itemFeedTitle;
    this.relativeLayout3 = relativeLayout3;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the result stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still uses parent for layout params; the manual addView
    // below attaches it, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it names the child that was not found.
    int id;
    missingId: {
      // Any view type passes here, since the target is View; every later lookup also checks the
      // type through the assignment cast.
      id = R.id.button_divider;
      View buttonDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonDivider == null) {
        break missingId;
      }

      id = R.id.feed_comment_button;
      Button feedCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (feedCommentButton == null) {
        break missingId;
      }

      id = R.id.feed_like_button;
      Button feedLikeButton = ViewBindings.findChildViewById(rootView, id);
      if (feedLikeButton == null) {
        break missingId;
      }

      id = R.id.feed_share_button;
      // An ImageButton is required; a plain Button or ImageView with this ID throws
      // ClassCastException.
      ImageButton feedShareButton = ViewBindings.findChildViewById(rootView, id);
      if (feedShareButton == null) {
        break missingId;
      }

      id = R.id.item_feed_date;
      TextView itemFeedDate = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedDate == null) {
        break missingId;
      }

      id = R.id.item_feed_detail;
      // A view with this ID that is not a LoadmoreTextView throws ClassCastException here, not the
      // missing-view error.
      LoadmoreTextView itemFeedDetail = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.item_feed_title;
      TextView itemFeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedTitle == null) {
        break missingId;
      }

      id = R.id.relativeLayout3;
      ConstraintLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      // This is the last lookup, so a null here is reported only when all ten earlier children
      // were found.
      FrameLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // The root is cast to CardView; a layout with another root type fails here after every child
      // lookup has succeeded.
      return new ItemMessageBinding((CardView) rootView, buttonDivider, feedCommentButton,
          feedLikeButton, feedShareButton, itemFeedDate, itemFeedDetail, itemFeedIcon,
          itemFeedImage, itemFeedTitle, relativeLayout3, swipeLayout);
    }
    // Resolves the failed ID to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
