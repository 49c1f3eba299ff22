/*
 * Keeps typed references to the views of the item_coupons layout, whose root is a CardView, so
 * callers reach them without repeated lookups. Both inflate overloads build the view tree and pass
 * it to bind, which finds each required child by id and hands all of them to the constructor. bind
 * may also be called on a tree inflated elsewhere. All fields are final and set once, so a binding
 * stays tied to the single tree it was built from.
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
import com.synera.cards.client.view.LoadmoreTextView;

public final class ItemCouponsBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView itemFeedDate;

  /**
   * bind assigns its lookup to this LoadmoreTextView type, so the view with id item_feed_detail
   * must be that class or the assignment throws ClassCastException.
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
  public final ConstraintLayout relativeLayout4;

  @NonNull
  public final FrameLayout swipeLayout;

  @NonNull
  public final ImageView throbber;

  public ItemCouponsBinding(@NonNull CardView rootView, @NonNull View divider,
      @NonNull TextView itemFeedDate, @NonNull LoadmoreTextView itemFeedDetail,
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
  public static ItemCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and done by hand below: with attach true the inflater would
    // return the parent, and bind needs the layout's own root. Passing the parent still lets the
    // root get layout params suited to that container.
    View root = inflater.inflate(R.layout.item_coupons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCouponsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so when a break leaves this block it still names the first
    // missing view in lookup order. Example: with item_feed_title absent, the five earlier lookups
    // succeed, id stays at R.id.item_feed_title and the exception names that entry.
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

      // Reached only when all nine lookups found a view; the cast means a layout whose root is not
      // a CardView fails here.
      return new ItemCouponsBinding((CardView) rootView, divider, itemFeedDate, itemFeedDetail,
          itemFeedIcon, itemFeedImage, itemFeedTitle, relativeLayout4, swipeLayout, throbber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
