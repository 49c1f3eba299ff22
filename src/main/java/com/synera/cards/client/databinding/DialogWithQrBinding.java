/*
 * Binds the dialog_with_qr layout: a LinearLayout root and one ImageView found by ID, produced
 * either by inflating the layout or by wrapping an existing view through bind.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class DialogWithQrBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView dialogQr;

  public DialogWithQrBinding(@NonNull LinearLayout rootView, @NonNull ImageView dialogQr) {
    this.rootView = rootView;
    this.dialogQr = dialogQr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWithQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWithQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. Attaching is done afterwards and only when requested, so
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_with_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWithQrBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, this throws directly with the resource name when dialog_qr is absent
    // instead of breaking out of a labeled block.
    id = R.id.dialog_qr;
    ImageView dialogQr = ViewBindings.findChildViewById(rootView, id);
    if (dialogQr == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new DialogWithQrBinding((LinearLayout) rootView, dialogQr);
  }
}
