/*
 * Binds the item_cards layout, a ConstraintLayout card row with a title, detail text, images, a
 * badge, a count, a pin button and a list header, to typed fields. Either inflate method builds
 * the tree from the layout resource and passes the root to bind. bind looks up nine children by
 * ID, always in the same order. The first missing child stops the sequence and is reported through
 * a NullPointerException that carries its resource name. Only after every child is found is the
 * root cast and an instance built that holds all ten views.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemCardsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed only as View, so any widget with the center ID passes the lookup.
   */
  @NonNull
  public final View center;

  @NonNull
  public final ImageView itemCardImageBadge;

  @NonNull
  public final TextView itemCardImageCount;

  @NonNull
  public final ImageView itemCardImagePhoto;

  /**
   * Declared as AppCompatImageButton, so the view found under item_card_pin must be that class or
   * a subclass of it.
   */
  @NonNull
  public final AppCompatImageButton itemCardPin;

  @NonNull
  public final TextView itemCardsDetail;

  @NonNull
  public final AppCompatImageView itemCardsImage;

  @NonNull
  public final TextView itemCardsTitle;

  @NonNull
  public final TextView listHeader;

  public ItemCardsBinding(@NonNull ConstraintLayout rootView, @NonNull View center,
      @NonNull ImageView itemCardImageBadge, @NonNull TextView itemCardImageCount,
      @NonNull ImageView itemCardImagePhoto, @NonNull AppCompatImageButton itemCardPin,
      @NonNull TextView itemCardsDetail, @NonNull AppCompatImageView itemCardsImage,
      @NonNull TextView itemCardsTitle, @NonNull TextView listHeader) {
    this.rootView = rootView;
    this.center = center;
    this.itemCardImageBadge = itemCardImageBadge;
    this.itemCardImageCount = itemCardImageCount;
    this.itemCardImagePhoto = itemCardImagePhoto;
    this.itemCardPin = itemCardPin;
    this.itemCardsDetail = itemCardsDetail;
    this.itemCardsImage = itemCardsImage;
    this.itemCardsTitle = itemCardsTitle;
    this.listHeader = listHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container supplying layout params to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater uses parent only to build layout params and returns the layout
    // root. bind therefore always receives the card root, and addView attaches it when requested.
    View root = inflater.inflate(R.layout.item_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup underway, so the failure message can name exactly the child that
    // was not found.
    int id;
    missingId: {
      id = R.id.center;
      View center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.item_card_image_badge;
      ImageView itemCardImageBadge = ViewBindings.findChildViewById(rootView, id);
      if (itemCardImageBadge == null) {
        break missingId;
      }

      id = R.id.item_card_image_count;
      TextView itemCardImageCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCardImageCount == null) {
        break missingId;
      }

      id = R.id.item_card_image_photo;
      ImageView itemCardImagePhoto = ViewBindings.findChildViewById(rootView, id);
      if (itemCardImagePhoto == null) {
        break missingId;
      }

      id = R.id.item_card_pin;
      // The lookup is generic, so the assignment casts the found view. A view under this ID that
      // is not an AppCompatImageButton throws ClassCastException rather than breaking out.
      AppCompatImageButton itemCardPin = ViewBindings.findChildViewById(rootView, id);
      if (itemCardPin == null) {
        break missingId;
      }

      id = R.id.item_cards_detail;
      TextView itemCardsDetail = ViewBindings.findChildViewById(rootView, id);
      if (itemCardsDetail == null) {
        break missingId;
      }

      id = R.id.item_cards_image;
      // The same assignment cast applies here, with AppCompatImageView as the required type.
      AppCompatImageView itemCardsImage = ViewBindings.findChildViewById(rootView, id);
      if (itemCardsImage == null) {
        break missingId;
      }

      id = R.id.item_cards_title;
      TextView itemCardsTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemCardsTitle == null) {
        break missingId;
      }

      id = R.id.listHeader;
      TextView listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all nine lookups have succeeded.
      return new ItemCardsBinding((ConstraintLayout) rootView, center, itemCardImageBadge,
          itemCardImageCount, itemCardImagePhoto, itemCardPin, itemCardsDetail, itemCardsImage,
          itemCardsTitle, listHeader);
    }
    // Reached only by a break. For example, if listHeader is the only missing view, the eight
    // earlier lookups succeed, id equals R.id.listHeader, and its full resource name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
