/*
 * Binds the image edit item layout: a FrameLayout root holding an image and a remove button.
 * Either inflate overload inflates the layout, adds it to parent only when asked and calls bind.
 * bind finds photocard_image, then photocard_remove, and builds the holder once both exist.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ImageeditItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView photocardImage;

  @NonNull
  public final Button photocardRemove;

  public ImageeditItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView photocardImage,
      @NonNull Button photocardRemove) {
    this.rootView = rootView;
    this.photocardImage = photocardImage;
    this.photocardRemove = photocardRemove;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageeditItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root lacks parent layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageeditItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the layout params here. With attachToParent true it must be non-null.
    View root = inflater.inflate(R.layout.imageedit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageeditItemBinding bind(@NonNull View rootView) {
    int id;
    // If the image is found but the remove button is not, id is left at R.id.photocard_remove and
    // the message names it.
    missingId: {
      id = R.id.photocard_image;
      ImageView photocardImage = ViewBindings.findChildViewById(rootView, id);
      if (photocardImage == null) {
        break missingId;
      }

      id = R.id.photocard_remove;
      Button photocardRemove = ViewBindings.findChildViewById(rootView, id);
      if (photocardRemove == null) {
        break missingId;
      }

      // A root other than a FrameLayout fails this cast.
      return new ImageeditItemBinding((FrameLayout) rootView, photocardImage, photocardRemove);
    }
    // Runs only after a break. getResourceName turns the int id into its package:id/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
