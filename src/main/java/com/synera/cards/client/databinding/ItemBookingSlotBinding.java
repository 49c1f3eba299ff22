/*
 * Binds the item_booking_slot layout, a LinearLayout row with two buttons, an image and a name, to
 * typed fields. inflate builds the tree and hands its root to bind. bind finds the four children
 * by ID and wraps them together with the root.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemBookingSlotBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btSlotDetail;

  @NonNull
  public final Button btSlotJoin;

  @NonNull
  public final ImageView imageSlot;

  @NonNull
  public final TextView tvSlotName;

  public ItemBookingSlotBinding(@NonNull LinearLayout rootView, @NonNull Button btSlotDetail,
      @NonNull Button btSlotJoin, @NonNull ImageView imageSlot, @NonNull TextView tvSlotName) {
    this.rootView = rootView;
    this.btSlotDetail = btSlotDetail;
    this.btSlotJoin = btSlotJoin;
    this.imageSlot = imageSlot;
    this.tvSlotName = tvSlotName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookingSlotBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached row with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookingSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so bind receives the layout's root; addView attaches
    // it only on request.
    View root = inflater.inflate(R.layout.item_booking_slot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookingSlotBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup, so the failure message names the first child that is
    // absent.
    int id;
    missingId: {
      id = R.id.btSlotDetail;
      Button btSlotDetail = ViewBindings.findChildViewById(rootView, id);
      if (btSlotDetail == null) {
        break missingId;
      }

      id = R.id.btSlotJoin;
      Button btSlotJoin = ViewBindings.findChildViewById(rootView, id);
      if (btSlotJoin == null) {
        break missingId;
      }

      id = R.id.imageSlot;
      ImageView imageSlot = ViewBindings.findChildViewById(rootView, id);
      if (imageSlot == null) {
        break missingId;
      }

      id = R.id.tvSlotName;
      TextView tvSlotName = ViewBindings.findChildViewById(rootView, id);
      if (tvSlotName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four children are found. A root of another
      // type throws ClassCastException here, not the missing-view exception.
      return new ItemBookingSlotBinding((LinearLayout) rootView, btSlotDetail, btSlotJoin,
          imageSlot, tvSlotName);
    }
    // If btSlotJoin is missing, btSlotDetail has already been found, and id still holds
    // R.id.btSlotJoin for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
