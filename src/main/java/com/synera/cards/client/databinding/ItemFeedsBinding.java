/*
 * Keeps typed references to the views of the item_feeds layout, rooted at a CardView, so callers
 * read and set them without searching the tree again. Each inflate overload creates the tree and
 * passes it to bind, which looks up nine required children by id in a fixed order. The binding is
 * built only when all are present; otherwise a NullPointerException names the first missing id.
 * All fields are final, so a binding belongs to one tree for its whole life.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemFeedsBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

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

  @NonNull
  public final TextView itemFeedTitle;

  @NonNull
  public final ConstraintLayout relativeLayout4;

  @NonNull
  public final FrameLayout swipeLayout;

  @NonNull
  public final ImageView throbber;

  public ItemFeedsBinding(@NonNull CardView rootView, @NonNull View divider,
      @NonNull TextView itemFeedDate, @NonNull TextView itemFeedDetail,
      @NonNull ImageView itemFeedIcon, @NonNull ImageView itemFeedImage,
      @NonNull TextView itemFeedTitle, @NonNull ConstraintLayout relativeLayout4,
      @NonNull FrameLayout swipeLayout, @NonNull ImageView throbber) {
    this.rootView = rootView;
    this.divider = divider;
    this.itemFeedDate = itemFeedDate;
    this.itemFeedDetail = itemFeedDetail;
    this.itemFeedIcon = itemFeedIcon;
    this.itemFeedImage = itemFeedImage;
    this.itemFeedTitle = itemFeedTitle;
    this.relativeLayout4 = relativeLayout4;
    this.swipeLayout = swipeLayout;
    this.throbber = throbber;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container-specific layout params and is not attached; the
    // caller adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed to false because with true the inflater returns the parent, while bind must
    // start at this layout's root; the parent is still passed so the root's layout params match
    // it.
    View root = inflater.inflate(R.layout.item_feeds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedsBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the id it is about to search for before the search, so a break out of this
    // block carries the failing id. Example: if throbber is missing, the eight lookups before it
    // succeed, id ends as R.id.throbber and the exception names that entry.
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

      id = R.id.item_feed_title;
      TextView itemFeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedTitle == null) {
        break missingId;
      }

      id = R.id.relativeLayout4;
      ConstraintLayout relativeLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout4 == null) {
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

      // The root is cast rather than looked up, so bind needs a CardView at the top of the tree
      // and throws ClassCastException otherwise.
      return new ItemFeedsBinding((CardView) rootView, divider, itemFeedDate, itemFeedDetail,
          itemFeedIcon, itemFeedImage, itemFeedTitle, relativeLayout4, swipeLayout, throbber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
