/*
 * Binds the qr_showing layout, whose LinearLayout root holds a QR image and a verify button.
 * inflate loads the layout and passes the root to bind, which resolves both children by ID and
 * throws with the resource name of the first one missing.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class QrShowingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final Button qrShowingVerify;

  public QrShowingBinding(@NonNull LinearLayout rootView, @NonNull ImageView qrImage,
      @NonNull Button qrShowingVerify) {
    this.rootView = rootView;
    this.qrImage = qrImage;
    this.qrShowingVerify = qrShowingVerify;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrShowingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrShowingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then attaching by hand means a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.qr_showing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrShowingBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID being looked up when the break fires. For example, if qr_image resolves but
    // the button does not, id is R.id.qr_showing_verify, so the message after the block names the
    // right view.
    missingId: {
      id = R.id.qr_image;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      id = R.id.qr_showing_verify;
      Button qrShowingVerify = ViewBindings.findChildViewById(rootView, id);
      if (qrShowingVerify == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a LinearLayout fails here with
      // ClassCastException, after both children were found.
      return new QrShowingBinding((LinearLayout) rootView, qrImage, qrShowingVerify);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
