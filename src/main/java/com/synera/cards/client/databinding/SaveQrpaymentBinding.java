/*
 * Binds the save_qrpayment layout: a CardView root holding bank account text, a QR expiry line,
 * logo and QR images, a nested CardView, and a total label and value. inflate loads the layout and
 * passes its root to bind. bind resolves nine children by ID in a fixed order, then either builds
 * the binding or throws naming the first ID not found. All fields are final and set once from a
 * single tree.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

/**
 * The type Save qrpayment binding.
 */
public final class SaveQrpaymentBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView bankAccountId;

  @NonNull
  public final TextView bankAccountName;

  @NonNull
  public final TextView bankQrExpire;

  @NonNull
  public final ImageView logoPromptpay;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final ImageView qrLogo;

  /**
   * A nested CardView found by ID, not the root, even though rootView is also a CardView.
   */
  @NonNull
  public final CardView qrPromptpay;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final TextView totalValue;

  public SaveQrpaymentBinding(@NonNull CardView rootView, @NonNull TextView bankAccountId,
      @NonNull TextView bankAccountName, @NonNull TextView bankQrExpire,
      @NonNull ImageView logoPromptpay, @NonNull ImageView qrImage, @NonNull ImageView qrLogo,
      @NonNull CardView qrPromptpay, @NonNull TextView totalLabel, @NonNull TextView totalValue) {
    this.rootView = rootView;
    this.bankAccountId = bankAccountId;
    this.bankAccountName = bankAccountName;
    this.bankQrExpire = bankQrExpire;
    this.logoPromptpay = logoPromptpay;
    this.qrImage = qrImage;
    this.qrLogo = qrLogo;
    this.qrPromptpay = qrPromptpay;
    this.totalLabel = totalLabel;
    this.totalValue = totalValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflate save qrpayment binding.
   *
   * @param inflater the inflater
   * @return the save qrpayment binding
   */
  @NonNull
  public static SaveQrpaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate save qrpayment binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent  the attach to parent
   * @return the save qrpayment binding
   */
  @NonNull
  public static SaveQrpaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout params. A true attachToParent
    // therefore needs a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.save_qrpayment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind save qrpayment binding.
   *
   * @param rootView the root view
   * @return the save qrpayment binding
   */
  @NonNull
  public static SaveQrpaymentBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it names the view that was not found.
    int id;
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

      id = R.id.logo_promptpay;
      ImageView logoPromptpay = ViewBindings.findChildViewById(rootView, id);
      if (logoPromptpay == null) {
        break missingId;
      }

      // The search runs only under this root, so qr_image is resolved within this tree alone.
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

      id = R.id.qr_promptpay;
      CardView qrPromptpay = ViewBindings.findChildViewById(rootView, id);
      if (qrPromptpay == null) {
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

      // The root cast comes last, after all nine lookups, so a missing child is reported before a
      // root of the wrong type can cause ClassCastException.
      return new SaveQrpaymentBinding((CardView) rootView, bankAccountId, bankAccountName,
          bankQrExpire, logoPromptpay, qrImage, qrLogo, qrPromptpay, totalLabel, totalValue);
    }
    // For example, if the first seven views resolve but total_label does not, id is
    // R.id.total_label and getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
