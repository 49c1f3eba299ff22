/*
 * Binds the item_online_cards layout, a ConstraintLayout root with six required children. inflate
 * builds the tree and passes its root to bind. bind looks up each child by ID in a fixed order and
 * then builds a final holder with the root. The first child that is missing ends binding with a
 * NullPointerException naming its resource.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemOnlineCardsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Must be a Button in the layout; a view of another type with this ID fails the cast in bind.
   */
  @NonNull
  public final Button itemCardButtonRenew;

  @NonNull
  public final ImageView itemCardImageBadge;

  @NonNull
  public final TextView itemCardsDetail;

  @NonNull
  public final AppCompatImageView itemCardsImage;

  @NonNull
  public final TextView itemCardsTitle;

  @NonNull
  public final TextView sectionTitle;

  public ItemOnlineCardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button itemCardButtonRenew, @NonNull ImageView itemCardImageBadge,
      @NonNull TextView itemCardsDetail, @NonNull AppCompatImageView itemCardsImage,
      @NonNull TextView itemCardsTitle, @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.itemCardButtonRenew = itemCardButtonRenew;
    this.itemCardImageBadge = itemCardImageBadge;
    this.itemCardsDetail = itemCardsDetail;
    this.itemCardsImage = itemCardsImage;
    this.itemCardsTitle = itemCardsTitle;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnlineCardsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnlineCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView attaches the root by hand;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_online_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnlineCardsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so on failure it holds the ID that was not found.
    int id;
    missingId: {
      // The first missing child in this sequence is the one reported, even if later ones are also
      // missing.
      id = R.id.item_card_button_renew;
      Button itemCardButtonRenew = ViewBindings.findChildViewById(rootView, id);
      if (itemCardButtonRenew == null) {
        break missingId;
      }

      id = R.id.item_card_image_badge;
      ImageView itemCardImageBadge = ViewBindings.findChildViewById(rootView, id);
      if (itemCardImageBadge == null) {
        break missingId;
      }

      id = R.id.item_cards_detail;
      TextView itemCardsDetail = ViewBindings.findChildViewById(rootView, id);
      if (itemCardsDetail == null) {
        break missingId;
      }

      id = R.id.item_cards_image;
      // Assigning the generic result casts it, so this ID must belong to an AppCompatImageView or
      // a subclass.
      AppCompatImageView itemCardsImage = ViewBindings.findChildViewById(rootView, id);
      if (itemCardsImage == null) {
        break missingId;
      }

      id = R.id.item_cards_title;
      TextView itemCardsTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemCardsTitle == null) {
        break missingId;
      }

      id = R.id.section_title;
      // This is the last lookup; section_title is reported only when the five earlier children
      // were found.
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      // The root is cast, so a root other than ConstraintLayout throws ClassCastException after
      // all lookups succeed.
      return new ItemOnlineCardsBinding((ConstraintLayout) rootView, itemCardButtonRenew,
          itemCardImageBadge, itemCardsDetail, itemCardsImage, itemCardsTitle, sectionTitle);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
