/*
 * Binds the order-detail layout to typed view references. inflate builds the view tree from
 * R.layout.fragment_order_detail and hands its root to bind. bind looks up each required child by
 * id, casts the root to RelativeLayout and passes everything into the constructor. The resulting
 * object holds final references only and changes none of the views. Whether a caller inflates a
 * fresh tree or binds one it already has, a missing child stops construction with a
 * NullPointerException naming the first absent id, and a view of the wrong class fails with a
 * ClassCastException.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

/**
 * Each field is set once in the constructor, so reads return the same view objects for the life of
 * the binding; a new layout tree needs a new binding from bind or inflate.
 */
public final class FragmentOrderDetailBinding implements ViewBinding {
  /**
   * The layout's own root, also returned by getRoot; bind fills it by casting the view it
   * receives, so it is the very object passed to bind or produced by inflate.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton appCompatButton;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final TextView deliveryLabel;

  @NonNull
  public final TextView deliveryPrice;

  @NonNull
  public final LinearLayout historyList;

  /**
   * Typed as plain View, so bind accepts any view class under line_payment, and callers must cast
   * before using anything beyond View methods.
   */
  @NonNull
  public final View linePayment;

  @NonNull
  public final AppCompatButton linePaymentButton;

  @NonNull
  public final TextView orderAddress;

  @NonNull
  public final TextView orderAddressLabel;

  @NonNull
  public final ImageView orderIcon;

  @NonNull
  public final CardView orderIconRect;

  @NonNull
  public final TextView orderItemsLabel;

  @NonNull
  public final TextView orderNote;

  @NonNull
  public final TextView orderNoteLabel;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final TextView orderTime;

  @NonNull
  public final TextView orderTitle;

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
  public final LinearLayout paymentReorder;

  @NonNull
  public final AppCompatButton paymentReorderButton;

  @NonNull
  public final LinearLayout paymentReorderGroup;

  @NonNull
  public final ImageView paymentThaiqr;

  @NonNull
  public final LinearLayout paymentThaiqrTran;

  /**
   * Bound from R.id.progress as a RelativeLayout, separate from progressbar below; the
   * order-history binding uses the same id name for a ProgressBar, so each layout, not the id,
   * decides the type.
   */
  @NonNull
  public final RelativeLayout progress;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final AppCompatButton qrPaymentButton;

  @NonNull
  public final TextView shipmentFee;

  @NonNull
  public final TextView shipmentInfo;

  @NonNull
  public final TextView shipmentLabel;

  @NonNull
  public final TextView shipmentRemark;

  @NonNull
  public final TextView statusRemark;

  @NonNull
  public final TextView subtotalLabel;

  @NonNull
  public final TextView subtotalPrice;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView trackingInfo;

  @NonNull
  public final TextView trackingLabel;

  public FragmentOrderDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton appCompatButton, @NonNull LinearLayout bottom,
      @NonNull TextView deliveryLabel, @NonNull TextView deliveryPrice,
      @NonNull LinearLayout historyList, @NonNull View linePayment,
      @NonNull AppCompatButton linePaymentButton, @NonNull TextView orderAddress,
      @NonNull TextView orderAddressLabel, @NonNull ImageView orderIcon,
      @NonNull CardView orderIconRect, @NonNull TextView orderItemsLabel,
      @NonNull TextView orderNote, @NonNull TextView orderNoteLabel, @NonNull TextView orderStatus,
      @NonNull TextView orderTime, @NonNull TextView orderTitle, @NonNull TextView paymentInfo,
      @NonNull TextView paymentLabel, @NonNull LinearLayout paymentReceive,
      @NonNull AppCompatButton paymentReceiveSend, @NonNull TextView paymentRemark,
      @NonNull LinearLayout paymentReorder, @NonNull AppCompatButton paymentReorderButton,
      @NonNull LinearLayout paymentReorderGroup, @NonNull ImageView paymentThaiqr,
      @NonNull LinearLayout paymentThaiqrTran, @NonNull RelativeLayout progress,
      @NonNull ProgressBar progressbar, @NonNull AppCompatButton qrPaymentButton,
      @NonNull TextView shipmentFee, @NonNull TextView shipmentInfo,
      @NonNull TextView shipmentLabel, @NonNull TextView shipmentRemark,
      @NonNull TextView statusRemark, @NonNull TextView subtotalLabel,
      @NonNull TextView subtotalPrice, @NonNull TextView totalPrice,
      @NonNull TextView trackingInfo, @NonNull TextView trackingLabel) {
    this.rootView = rootView;
    this.appCompatButton = appCompatButton;
    this.bottom = bottom;
    this.deliveryLabel = deliveryLabel;
    this.deliveryPrice = deliveryPrice;
    this.historyList = historyList;
    this.linePayment = linePayment;
    this.linePaymentButton = linePaymentButton;
    this.orderAddress = orderAddress;
    this.orderAddressLabel = orderAddressLabel;
    this.orderIcon = orderIcon;
    this.orderIconRect = orderIconRect;
    this.orderItemsLabel = orderItemsLabel;
    this.orderNote = orderNote;
    this.orderNoteLabel = orderNoteLabel;
    this.orderStatus = orderStatus;
    this.orderTime = orderTime;
    this.orderTitle = orderTitle;
    this.paymentInfo = paymentInfo;
    this.paymentLabel = paymentLabel;
    this.paymentReceive = paymentReceive;
    this.paymentReceiveSend = paymentReceiveSend;
    this.paymentRemark = paymentRemark;
    this.paymentReorder = paymentReorder;
    this.paymentReorderButton = paymentReorderButton;
    this.paymentReorderGroup = paymentReorderGroup;
    this.paymentThaiqr = paymentThaiqr;
    this.paymentThaiqrTran = paymentThaiqrTran;
    this.progress = progress;
    this.progressbar = progressbar;
    this.qrPaymentButton = qrPaymentButton;
    this.shipmentFee = shipmentFee;
    this.shipmentInfo = shipmentInfo;
    this.shipmentLabel = shipmentLabel;
    this.shipmentRemark = shipmentRemark;
    this.statusRemark = statusRemark;
    this.subtotalLabel = subtotalLabel;
    this.subtotalPrice = subtotalPrice;
    this.totalPrice = totalPrice;
    this.trackingInfo = trackingInfo;
    this.trackingLabel = trackingLabel;
  }

  /**
   * Narrows ViewBinding.getRoot's View return to RelativeLayout, so callers get the concrete root
   * type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; with a null parent the inflater builds no layout
   * params for the root from its XML attributes.
   */
  @NonNull
  public static FragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. With true, LayoutInflater returns the parent
    // instead of the layout's root, and bind would search and cast the wrong view. A given parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_order_detail, parent, false);
    // Attaching happens by hand after inflation, so parent must be non-null whenever
    // attachToParent is true; otherwise the addView call throws a NullPointerException before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // A fresh root goes through the same id checks as an existing tree, so a layout edited to drop
    // or rename a required view fails here at inflation.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds every required id; lookups run in the fixed order below and
   * stop at the first miss. If order_note and tracking_label were both absent, only order_note
   * would be named, since the block exits before tracking_label is reached.
   */
  @NonNull
  public static FragmentOrderDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A labeled block rather than early returns: each failed lookup breaks to the single throw
    // after the block, and success returns from inside it. Code after the block therefore runs
    // only on failure, with id holding the id that was not found.
    missingId: {
      id = R.id.appCompatButton;
      // findChildViewById searches the views below rootView, not rootView itself. The assignment
      // checks its generic result, so a view found under this id but of another class throws
      // ClassCastException here instead of yielding null.
      AppCompatButton appCompatButton = ViewBindings.findChildViewById(rootView, id);
      if (appCompatButton == null) {
        break missingId;
      }

      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.delivery_label;
      TextView deliveryLabel = ViewBindings.findChildViewById(rootView, id);
      if (deliveryLabel == null) {
        break missingId;
      }

      id = R.id.delivery_price;
      TextView deliveryPrice = ViewBindings.findChildViewById(rootView, id);
      if (deliveryPrice == null) {
        break missingId;
      }

      id = R.id.history_list;
      LinearLayout historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.line_payment;
      // Assigned as View, so this lookup cannot fail on type; only absence stops bind.
      View linePayment = ViewBindings.findChildViewById(rootView, id);
      if (linePayment == null) {
        break missingId;
      }

      id = R.id.line_payment_button;
      AppCompatButton linePaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (linePaymentButton == null) {
        break missingId;
      }

      id = R.id.order_address;
      TextView orderAddress = ViewBindings.findChildViewById(rootView, id);
      if (orderAddress == null) {
        break missingId;
      }

      id = R.id.order_address_label;
      TextView orderAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderAddressLabel == null) {
        break missingId;
      }

      id = R.id.order_icon;
      ImageView orderIcon = ViewBindings.findChildViewById(rootView, id);
      if (orderIcon == null) {
        break missingId;
      }

      id = R.id.order_icon_rect;
      CardView orderIconRect = ViewBindings.findChildViewById(rootView, id);
      if (orderIconRect == null) {
        break missingId;
      }

      id = R.id.order_items_label;
      TextView orderItemsLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderItemsLabel == null) {
        break missingId;
      }

      id = R.id.order_note;
      TextView orderNote = ViewBindings.findChildViewById(rootView, id);
      if (orderNote == null) {
        break missingId;
      }

      id = R.id.order_note_label;
      TextView orderNoteLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderNoteLabel == null) {
        break missingId;
      }

      id = R.id.order_status;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.order_time;
      TextView orderTime = ViewBindings.findChildViewById(rootView, id);
      if (orderTime == null) {
        break missingId;
      }

      id = R.id.order_title;
      TextView orderTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderTitle == null) {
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

      id = R.id.payment_reorder;
      LinearLayout paymentReorder = ViewBindings.findChildViewById(rootView, id);
      if (paymentReorder == null) {
        break missingId;
      }

      id = R.id.payment_reorder_button;
      AppCompatButton paymentReorderButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentReorderButton == null) {
        break missingId;
      }

      id = R.id.payment_reorder_group;
      LinearLayout paymentReorderGroup = ViewBindings.findChildViewById(rootView, id);
      if (paymentReorderGroup == null) {
        break missingId;
      }

      id = R.id.payment_thaiqr;
      ImageView paymentThaiqr = ViewBindings.findChildViewById(rootView, id);
      if (paymentThaiqr == null) {
        break missingId;
      }

      id = R.id.payment_thaiqr_tran;
      LinearLayout paymentThaiqrTran = ViewBindings.findChildViewById(rootView, id);
      if (paymentThaiqrTran == null) {
        break missingId;
      }

      id = R.id.progress;
      // progress and progressbar are looked up independently, so removing either one from the
      // layout fails bind with that id.
      RelativeLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.qr_payment_button;
      AppCompatButton qrPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (qrPaymentButton == null) {
        break missingId;
      }

      id = R.id.shipment_fee;
      TextView shipmentFee = ViewBindings.findChildViewById(rootView, id);
      if (shipmentFee == null) {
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

      id = R.id.status_remark;
      TextView statusRemark = ViewBindings.findChildViewById(rootView, id);
      if (statusRemark == null) {
        break missingId;
      }

      id = R.id.subtotal_label;
      TextView subtotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtotalLabel == null) {
        break missingId;
      }

      id = R.id.subtotal_price;
      TextView subtotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (subtotalPrice == null) {
        break missingId;
      }

      id = R.id.total_price;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.tracking_info;
      TextView trackingInfo = ViewBindings.findChildViewById(rootView, id);
      if (trackingInfo == null) {
        break missingId;
      }

      id = R.id.tracking_label;
      TextView trackingLabel = ViewBindings.findChildViewById(rootView, id);
      if (trackingLabel == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a RelativeLayout
      // throws ClassCastException here, and only when no child was missing.
      return new FragmentOrderDetailBinding((RelativeLayout) rootView, appCompatButton, bottom,
          deliveryLabel, deliveryPrice, historyList, linePayment, linePaymentButton, orderAddress,
          orderAddressLabel, orderIcon, orderIconRect, orderItemsLabel, orderNote, orderNoteLabel,
          orderStatus, orderTime, orderTitle, paymentInfo, paymentLabel, paymentReceive,
          paymentReceiveSend, paymentRemark, paymentReorder, paymentReorderButton,
          paymentReorderGroup, paymentThaiqr, paymentThaiqrTran, progress, progressbar,
          qrPaymentButton, shipmentFee, shipmentInfo, shipmentLabel, shipmentRemark, statusRemark,
          subtotalLabel, subtotalPrice, totalPrice, trackingInfo, trackingLabel);
    }
    // Reached only through a break. getResourceName turns the integer id into its full
    // package:type/entry name, such as one ending in id/order_note, and throws
    // Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is "Missing required view with ID: " followed by that name; nothing here catches
    // it, so it propagates to the caller of inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
