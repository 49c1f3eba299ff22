/*
 * Binds the content_review_checkout layout to typed fields: the item list, note area, payment and
 * shipment rows with their labels and indicator images, two buttons and the total bar. Both
 * inflate methods create the tree and pass it to bind. bind finds 15 children by ID in field order
 * and only then builds the binding around the ConstraintLayout root. Any absent child stops the
 * lookups and raises a NullPointerException naming that ID. The fields are final and set once in
 * the constructor, so a binding always reflects the tree it was built from.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ContentReviewCheckoutBinding implements ViewBinding {
  /**
   * Also the cast target in bind; a root that is not a ConstraintLayout throws ClassCastException
   * there.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout noteLayout;

  /**
   * Unlike the checkout binding's editable noteView, the note here is a TextView, and this layout
   * has no empty view and no separate mainGroup field.
   */
  @NonNull
  public final TextView noteReview;

  @NonNull
  public final TextView paymentAddress;

  @NonNull
  public final AppCompatImageView paymentIndicator;

  @NonNull
  public final TextView paymentInfo;

  @NonNull
  public final TextView paymentLabel;

  @NonNull
  public final LinearLayout paymentReceive;

  @NonNull
  public final AppCompatButton paymentReceiveSend;

  @NonNull
  public final AppCompatButton paynow;

  @NonNull
  public final AppCompatImageView shipmentIndicator;

  @NonNull
  public final TextView shipmentInfo;

  @NonNull
  public final TextView shipmentLabel;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final LinearLayout totalbar;

  public ContentReviewCheckoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView list, @NonNull LinearLayout noteLayout, @NonNull TextView noteReview,
      @NonNull TextView paymentAddress, @NonNull AppCompatImageView paymentIndicator,
      @NonNull TextView paymentInfo, @NonNull TextView paymentLabel,
      @NonNull LinearLayout paymentReceive, @NonNull AppCompatButton paymentReceiveSend,
      @NonNull AppCompatButton paynow, @NonNull AppCompatImageView shipmentIndicator,
      @NonNull TextView shipmentInfo, @NonNull TextView shipmentLabel, @NonNull TextView totalPrice,
      @NonNull LinearLayout totalbar) {
    this.rootView = rootView;
    this.list = list;
    this.noteLayout = noteLayout;
    this.noteReview = noteReview;
    this.paymentAddress = paymentAddress;
    this.paymentIndicator = paymentIndicator;
    this.paymentInfo = paymentInfo;
    this.paymentLabel = paymentLabel;
    this.paymentReceive = paymentReceive;
    this.paymentReceiveSend = paymentReceiveSend;
    this.paynow = paynow;
    this.shipmentIndicator = shipmentIndicator;
    this.shipmentInfo = shipmentInfo;
    this.shipmentLabel = shipmentLabel;
    this.totalPrice = totalPrice;
    this.totalbar = totalbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentReviewCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent drops the root's layout_* attributes, and the tree is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentReviewCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, comes back. The parent still supplies
    // layout params, and addView below attaches when asked.
    View root = inflater.inflate(R.layout.content_review_checkout, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so a missing child throws after the root is already
      // inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentReviewCheckoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    // A break leaves id holding the failing ID. If payment_info and shipment_info are both absent,
    // the message names payment_info, as it is checked first.
    missingId: {
      // Order of checks: list, the note views, the payment group, paynow, the shipment group, then
      // the total views.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.note_layout;
      LinearLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.note_review;
      TextView noteReview = ViewBindings.findChildViewById(rootView, id);
      if (noteReview == null) {
        break missingId;
      }

      id = R.id.payment_address;
      TextView paymentAddress = ViewBindings.findChildViewById(rootView, id);
      if (paymentAddress == null) {
        break missingId;
      }

      id = R.id.payment_indicator;
      AppCompatImageView paymentIndicator = ViewBindings.findChildViewById(rootView, id);
      if (paymentIndicator == null) {
        break missingId;
      }

      id = R.id.payment_info;
      TextView paymentInfo = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfo == null) {
        break missingId;
      }

      id = R.id.payment_label;
      TextView paymentLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentLabel == null) {
        break missingId;
      }

      id = R.id.payment_receive;
      LinearLayout paymentReceive = ViewBindings.findChildViewById(rootView, id);
      if (paymentReceive == null) {
        break missingId;
      }

      id = R.id.payment_receive_send;
      AppCompatButton paymentReceiveSend = ViewBindings.findChildViewById(rootView, id);
      if (paymentReceiveSend == null) {
        break missingId;
      }

      // Same ID name as the checkout layout's button, but found under this layout's root, so it is
      // a separate view.
      id = R.id.paynow;
      AppCompatButton paynow = ViewBindings.findChildViewById(rootView, id);
      if (paynow == null) {
        break missingId;
      }

      id = R.id.shipment_indicator;
      AppCompatImageView shipmentIndicator = ViewBindings.findChildViewById(rootView, id);
      if (shipmentIndicator == null) {
        break missingId;
      }

      id = R.id.shipment_info;
      TextView shipmentInfo = ViewBindings.findChildViewById(rootView, id);
      if (shipmentInfo == null) {
        break missingId;
      }

      id = R.id.shipment_label;
      TextView shipmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (shipmentLabel == null) {
        break missingId;
      }

      id = R.id.total_price;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.totalbar;
      LinearLayout totalbar = ViewBindings.findChildViewById(rootView, id);
      if (totalbar == null) {
        break missingId;
      }

      // Reached only after all 15 lookups succeed; the root cast is the one check left and fails
      // with ClassCastException rather than the exception below.
      return new ContentReviewCheckoutBinding((ConstraintLayout) rootView, list, noteLayout,
          noteReview, paymentAddress, paymentIndicator, paymentInfo, paymentLabel, paymentReceive,
          paymentReceiveSend, paynow, shipmentIndicator, shipmentInfo, shipmentLabel, totalPrice,
          totalbar);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
