/*
 * Binds the item_helpdesk_c layout to typed fields. inflate builds the view tree and passes its
 * root to bind, which looks up five required children by ID and stores them, with the root, in an
 * immutable holder. The root also fills msgLayoutChat2, so both fields hold one LinearLayout. If
 * any required child is absent, binding stops with a NullPointerException that names the missing
 * resource.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemHelpdeskCBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView itemFeedDate;

  @NonNull
  public final TextView itemFeedDetail;

  @NonNull
  public final ImageView itemFeedIcon;

  @NonNull
  public final ImageView itemFeedImage;

  @NonNull
  public final ProgressBar itemProgressUpload;

  /**
   * Holds the same object as rootView, because bind assigns it from the cast root rather than
   * looking it up.
   */
  @NonNull
  public final LinearLayout msgLayoutChat2;

  public ItemHelpdeskCBinding(@NonNull LinearLayout rootView, @NonNull TextView itemFeedDate,
      @NonNull TextView itemFeedDetail, @NonNull ImageView itemFeedIcon,
      @NonNull ImageView itemFeedImage, @NonNull ProgressBar itemProgressUpload,
      @NonNull LinearLayout msgLayoutChat2) {
    this.rootView = rootView;
    this.itemFeedDate = itemFeedDate;
    this.itemFeedDetail = itemFeedDetail;
    this.itemFeedIcon = itemFeedIcon;
    this.itemFeedImage = itemFeedImage;
    this.itemProgressUpload = itemProgressUpload;
    this.msgLayoutChat2 = msgLayoutChat2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHelpdeskCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHelpdeskCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, so parent only supplies layout params; the
    // code then attaches the root itself. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.item_helpdesk_c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHelpdeskCBinding bind(@NonNull View rootView) {
    // Always holds the ID of the current lookup, so after a break it names the child that was not
    // found.
    int id;
    missingId: {
      // Lookups run in this fixed order, so if both date and detail are missing only
      // item_feed_date is reported.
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

      id = R.id.item_progress_upload;
      // The generic lookup is cast to the declared type on assignment; a view with this ID of
      // another type throws ClassCastException instead of being treated as missing.
      ProgressBar itemProgressUpload = ViewBindings.findChildViewById(rootView, id);
      if (itemProgressUpload == null) {
        break missingId;
      }

      // The root is cast, not searched for; a root that is not a LinearLayout throws
      // ClassCastException here, after all five children were found.
      LinearLayout msgLayoutChat2 = (LinearLayout) rootView;

      return new ItemHelpdeskCBinding((LinearLayout) rootView, itemFeedDate, itemFeedDetail,
          itemFeedIcon, itemFeedImage, itemProgressUpload, msgLayoutChat2);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
