/*
 * Holds typed references to the views of the comment post header: a CardView root with a title,
 * detail, date, icon and image, like, comment and share controls, a divider and two container
 * layouts. Either inflate overload inflates the layout and passes the root to bind. bind resolves
 * eleven children in a fixed order inside a labelled block and builds the holder only when all are
 * found. A missing child stops the lookups and becomes a NullPointerException that names it. The
 * finished holder has only final fields and keeps no other state.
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

public final class HeaderCommentPostBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Typed only as View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View buttonDivider;

  @NonNull
  public final Button feedCommentButton;

  @NonNull
  public final Button feedLikeButton;

  /**
   * This is an ImageButton, unlike the two Button fields above, so Button text calls such as
   * setText are not available on it.
   */
  @NonNull
  public final ImageButton feedShareButton;

  @NonNull
  public final TextView itemFeedDate;

  @NonNull
  public final TextView itemFeedDetail;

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

  public HeaderCommentPostBinding(@NonNull CardView rootView, @NonNull View buttonDivider,
      @NonNull Button feedCommentButton, @NonNull Button feedLikeButton,
      @NonNull ImageButton feedShareButton, @NonNull TextView itemFeedDate,
      @NonNull TextView itemFeedDetail, @NonNull ImageView itemFeedIcon,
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
  public static HeaderCommentPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent, so callers add getRoot() themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderCommentPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout params without adding the view.
    // The add below runs only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.header_comment_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderCommentPostBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order and each sets id first. For example, if everything through
    // item_feed_icon is found but item_feed_image is absent, id stays R.id.item_feed_image, the
    // remaining lookups are skipped and the throw below names item_feed_image.
    missingId: {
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
      FrameLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // All eleven children are non-null here. The root cast fails with ClassCastException if the
      // root is not a CardView.
      return new HeaderCommentPostBinding((CardView) rootView, buttonDivider, feedCommentButton,
          feedLikeButton, feedShareButton, itemFeedDate, itemFeedDetail, itemFeedIcon,
          itemFeedImage, itemFeedTitle, relativeLayout3, swipeLayout);
    }
    // getResourceName yields package:id/name, giving the message a readable id. This line is
    // reached only by a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
