/*
 * Binds the item_helpdesk_m layout. inflate builds the tree and hands its root to bind, which
 * finds four required children by ID and wraps them, with the root, in a final holder.
 * msgLayoutChat1 is the root itself, not a separate child. The first child that cannot be found
 * ends binding with a NullPointerException naming its resource.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemHelpdeskMBinding implements ViewBinding {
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

  /**
   * Holds the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout msgLayoutChat1;

  public ItemHelpdeskMBinding(@NonNull LinearLayout rootView, @NonNull TextView itemFeedDate,
      @NonNull TextView itemFeedDetail, @NonNull ImageView itemFeedIcon,
      @NonNull ImageView itemFeedImage, @NonNull LinearLayout msgLayoutChat1) {
    this.rootView = rootView;
    this.itemFeedDate = itemFeedDate;
    this.itemFeedDetail = itemFeedDetail;
    this.itemFeedIcon = itemFeedIcon;
    this.itemFeedImage = itemFeedImage;
    this.msgLayoutChat1 = msgLayoutChat1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHelpdeskMBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHelpdeskMBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent as the source of layout params only; attaching happens on the
    // next line, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_helpdesk_m, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHelpdeskMBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it holds exactly the ID that came back null.
    int id;
    missingId: {
      // Order decides which ID is reported: the first absent child in this sequence ends the
      // block.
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

      // A plain cast of the root: a root of another type fails with ClassCastException rather than
      // the missing-view error.
      LinearLayout msgLayoutChat1 = (LinearLayout) rootView;

      return new ItemHelpdeskMBinding((LinearLayout) rootView, itemFeedDate, itemFeedDetail,
          itemFeedIcon, itemFeedImage, msgLayoutChat1);
    }
    // Only reachable by breaking out of the labeled block, so id is always the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
