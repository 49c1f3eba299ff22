/*
 * Holds typed references to the checkout_review_footer layout, a LinearLayout root whose children
 * include note, shipment and payment views, among them a text input with its TextInputLayout and a
 * send button. Callers obtain it from an inflate overload, which inflates the layout and passes
 * the root to bind, or from calling bind on an existing tree. bind looks up seventeen child views
 * in a fixed order, each by its id, and stops at the first missing one with an exception that
 * names it. It builds the holder only when all seventeen are found, and every field is final and
 * set once.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.synera.cards.client.R;

public final class CheckoutReviewFooterBinding implements ViewBinding {
  /**
   * The LinearLayout that bind received; getRoot returns it unchanged.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout noteLayout;

  @NonNull
  public final TextView noteReview;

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
  public final TextView paymentRemark;

  @NonNull
  public final ConstraintLayout reviewPaymentMethod;

  @NonNull
  public final ConstraintLayout reviewShipmentMethod;

  @NonNull
  public final TextInputEditText shipmentAddress;

  /**
   * shipmentAddress and shipmentAddressLayout are looked up separately and both are required, so a
   * layout that drops either id fails in bind.
   */
  @NonNull
  public final TextInputLayout shipmentAddressLayout;

  @NonNull
  public final TextView shipmentFee;

  @NonNull
  public final AppCompatImageView shipmentIndicator;

  @NonNull
  public final TextView shipmentInfo;

  @NonNull
  public final TextView shipmentLabel;

  @NonNull
  public final TextView shipmentRemark;

  /**
   * Takes eighteen arguments in a fixed order matching the fields. Several share a type (TextView,
   * LinearLayout, ConstraintLayout), so a swapped argument still compiles; keep calls in the
   * declared order.
   */
  public CheckoutReviewFooterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout noteLayout, @NonNull TextView noteReview,
      @NonNull AppCompatImageView paymentIndicator, @NonNull TextView paymentInfo,
      @NonNull TextView paymentLabel, @NonNull LinearLayout paymentReceive,
      @NonNull AppCompatButton paymentReceiveSend, @NonNull TextView paymentRemark,
      @NonNull ConstraintLayout reviewPaymentMethod, @NonNull ConstraintLayout reviewShipmentMethod,
      @NonNull TextInputEditText shipmentAddress, @NonNull TextInputLayout shipmentAddressLayout,
      @NonNull TextView shipmentFee, @NonNull AppCompatImageView shipmentIndicator,
      @NonNull TextView shipmentInfo, @NonNull TextView shipmentLabel,
      @NonNull TextView shipmentRemark) {
    this.rootView = rootView;
    this.noteLayout = noteLayout;
    this.noteReview = noteReview;
    this.paymentIndicator = paymentIndicator;
    this.paymentInfo = paymentInfo;
    this.paymentLabel = paymentLabel;
    this.paymentReceive = paymentReceive;
    this.paymentReceiveSend = paymentReceiveSend;
    this.paymentRemark = paymentRemark;
    this.reviewPaymentMethod = reviewPaymentMethod;
    this.reviewShipmentMethod = reviewShipmentMethod;
    this.shipmentAddress = shipmentAddress;
    this.shipmentAddressLayout = shipmentAddressLayout;
    this.shipmentFee = shipmentFee;
    this.shipmentIndicator = shipmentIndicator;
    this.shipmentInfo = shipmentInfo;
    this.shipmentLabel = shipmentLabel;
    this.shipmentRemark = shipmentRemark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutReviewFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutReviewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater only borrows parent's layout params. Attaching is
    // left to addView below, which needs parent when attachToParent is true.
    View root = inflater.inflate(R.layout.checkout_review_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutReviewFooterBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id and breaks on null, so id at the throw is the first missing
    // view. For example, a layout without payment_receive_send passes the first six checks and
    // reports payment_receive_send.
    missingId: {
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

      id = R.id.payment_remark;
      TextView paymentRemark = ViewBindings.findChildViewById(rootView, id);
      if (paymentRemark == null) {
        break missingId;
      }

      // The two method sections are ConstraintLayouts found by id, unlike the root, which is cast
      // rather than searched.
      id = R.id.review_payment_method;
      ConstraintLayout reviewPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (reviewPaymentMethod == null) {
        break missingId;
      }

      id = R.id.review_shipment_method;
      ConstraintLayout reviewShipmentMethod = ViewBindings.findChildViewById(rootView, id);
      if (reviewShipmentMethod == null) {
        break missingId;
      }

      // TextInputEditText and TextInputLayout come from the material library. A plain EditText
      // under this id would fail the assignment with ClassCastException.
      id = R.id.shipment_address;
      TextInputEditText shipmentAddress = ViewBindings.findChildViewById(rootView, id);
      if (shipmentAddress == null) {
        break missingId;
      }

      id = R.id.shipment_address_layout;
      TextInputLayout shipmentAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (shipmentAddressLayout == null) {
        break missingId;
      }

      id = R.id.shipment_fee;
      TextView shipmentFee = ViewBindings.findChildViewById(rootView, id);
      if (shipmentFee == null) {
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

      id = R.id.shipment_remark;
      TextView shipmentRemark = ViewBindings.findChildViewById(rootView, id);
      if (shipmentRemark == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all seventeen lookups succeed. A wrong
      // root type therefore shows up as ClassCastException only when no id is missing.
      return new CheckoutReviewFooterBinding((LinearLayout) rootView, noteLayout, noteReview,
          paymentIndicator, paymentInfo, paymentLabel, paymentReceive, paymentReceiveSend,
          paymentRemark, reviewPaymentMethod, reviewShipmentMethod, shipmentAddress,
          shipmentAddressLayout, shipmentFee, shipmentIndicator, shipmentInfo, shipmentLabel,
          shipmentRemark);
    }
    // getResourceName expands id to its package:type/entry name for the message. Callers that want
    // to catch this failure must catch NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
