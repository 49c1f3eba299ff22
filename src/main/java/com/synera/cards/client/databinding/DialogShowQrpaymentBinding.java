/*
 * Binds the dialog_show_qrpayment layout to fourteen typed fields: the NestedScrollView root plus
 * thirteen child views, namely five text views, four image views, a progress bar, a card view and
 * two buttons. inflate builds the tree and passes its root to bind. bind looks up every child by
 * ID in a fixed order and builds the binding only if all thirteen are present; otherwise it
 * throws, naming the first one missing. The fields are public and final, so callers reach the
 * views directly and the set of views cannot change after construction.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class DialogShowQrpaymentBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView bankAccountId;

  @NonNull
  public final TextView bankAccountName;

  @NonNull
  public final TextView bankQrExpire;

  @NonNull
  public final AppCompatButton later;

  @NonNull
  public final ImageView logoPromptpay;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final ImageView qrLogo;

  @NonNull
  public final ProgressBar qrProgress;

  @NonNull
  public final CardView qrPromptpay;

  @NonNull
  public final ImageView qrPromptpayLogo;

  @NonNull
  public final AppCompatButton saveQr;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final TextView totalValue;

  public DialogShowQrpaymentBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView bankAccountId, @NonNull TextView bankAccountName,
      @NonNull TextView bankQrExpire, @NonNull AppCompatButton later,
      @NonNull ImageView logoPromptpay, @NonNull ImageView qrImage, @NonNull ImageView qrLogo,
      @NonNull ProgressBar qrProgress, @NonNull CardView qrPromptpay,
      @NonNull ImageView qrPromptpayLogo, @NonNull AppCompatButton saveQr,
      @NonNull TextView totalLabel, @NonNull TextView totalValue) {
    this.rootView = rootView;
    this.bankAccountId = bankAccountId;
    this.bankAccountName = bankAccountName;
    this.bankQrExpire = bankQrExpire;
    this.later = later;
    this.logoPromptpay = logoPromptpay;
    this.qrImage = qrImage;
    this.qrLogo = qrLogo;
    this.qrProgress = qrProgress;
    this.qrPromptpay = qrPromptpay;
    this.qrPromptpayLogo = qrPromptpayLogo;
    this.saveQr = saveQr;
    this.totalLabel = totalLabel;
    this.totalValue = totalValue;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowQrpaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the inflated root gets no parent-derived layout params
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowQrpaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but attach false, so parent only shapes the layout params. Attaching follows
    // separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_show_qrpayment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowQrpaymentBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every lookup first stores its ID in id, so a break leaves id on the missing
    // view. A later view such as total_value is reported only when all twelve before it were
    // found.
    missingId: {
      id = R.id.bank_account_id;
      TextView bankAccountId = ViewBindings.findChildViewById(rootView, id);
      if (bankAccountId == null) {
        break missingId;
      }

      id = R.id.bank_account_name;
      TextView bankAccountName = ViewBindings.findChildViewById(rootView, id);
      if (bankAccountName == null) {
        break missingId;
      }

      id = R.id.bank_qr_expire;
      TextView bankQrExpire = ViewBindings.findChildViewById(rootView, id);
      if (bankQrExpire == null) {
        break missingId;
      }

      id = R.id.later;
      AppCompatButton later = ViewBindings.findChildViewById(rootView, id);
      if (later == null) {
        break missingId;
      }

      id = R.id.logo_promptpay;
      ImageView logoPromptpay = ViewBindings.findChildViewById(rootView, id);
      if (logoPromptpay == null) {
        break missingId;
      }

      id = R.id.qr_image;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      id = R.id.qr_logo;
      ImageView qrLogo = ViewBindings.findChildViewById(rootView, id);
      if (qrLogo == null) {
        break missingId;
      }

      id = R.id.qr_progress;
      ProgressBar qrProgress = ViewBindings.findChildViewById(rootView, id);
      if (qrProgress == null) {
        break missingId;
      }

      id = R.id.qr_promptpay;
      // Through generic typing the found view is cast to CardView on assignment, so a different
      // widget under qr_promptpay surfaces as ClassCastException rather than as the missing-view
      // error.
      CardView qrPromptpay = ViewBindings.findChildViewById(rootView, id);
      if (qrPromptpay == null) {
        break missingId;
      }

      id = R.id.qr_promptpay_logo;
      ImageView qrPromptpayLogo = ViewBindings.findChildViewById(rootView, id);
      if (qrPromptpayLogo == null) {
        break missingId;
      }

      id = R.id.save_qr;
      AppCompatButton saveQr = ViewBindings.findChildViewById(rootView, id);
      if (saveQr == null) {
        break missingId;
      }

      id = R.id.total_label;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.total_value;
      TextView totalValue = ViewBindings.findChildViewById(rootView, id);
      if (totalValue == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView, the root type this binding requires; all thirteen
      // children are known to be non-null at this point.
      return new DialogShowQrpaymentBinding((NestedScrollView) rootView, bankAccountId,
          bankAccountName, bankQrExpire, later, logoPromptpay, qrImage, qrLogo, qrProgress,
          qrPromptpay, qrPromptpayLogo, saveQr, totalLabel, totalValue);
    }
    // Reachable only by break; getResourceName turns the stored numeric ID into a readable name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
