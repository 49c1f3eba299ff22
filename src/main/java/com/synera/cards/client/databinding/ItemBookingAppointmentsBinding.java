/*
 * Binds the item_booking_appointments layout to typed view fields. Either inflate method builds
 * the view tree from the layout resource and passes its root to bind. bind looks up each required
 * child by ID and returns one instance that holds them all. The root CardView is stored twice, as
 * rootView and as itemAppoint, so both fields refer to the same object. Lookups run in a fixed
 * order and stop at the first missing child, which is reported by resource name in a
 * NullPointerException.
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

public final class ItemBookingAppointmentsBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView MViewLine1;

  @NonNull
  public final ImageView imgvStatus;

  /**
   * Holds the same object as rootView. bind fills it by casting the root, not by searching the
   * children.
   */
  @NonNull
  public final CardView itemAppoint;

  @NonNull
  public final TextView tvActivityName;

  @NonNull
  public final TextView tvManagerName;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvNumberDate;

  @NonNull
  public final TextView tvStatus;

  public ItemBookingAppointmentsBinding(@NonNull CardView rootView,
      @NonNull ImageView MViewLine1, @NonNull ImageView imgvStatus, @NonNull CardView itemAppoint,
      @NonNull TextView tvActivityName, @NonNull TextView tvManagerName, @NonNull TextView tvMonth,
      @NonNull TextView tvNumberDate, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.MViewLine1 = MViewLine1;
    this.imgvStatus = imgvStatus;
    this.itemAppoint = itemAppoint;
    this.tvActivityName = tvActivityName;
    this.tvManagerName = tvManagerName;
    this.tvMonth = tvMonth;
    this.tvNumberDate = tvNumberDate;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookingAppointmentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookingAppointmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent
    // without attaching the root. When attaching is requested, it is done separately so that bind
    // always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.item_booking_appointments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookingAppointmentsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the child that was not
    // found.
    int id;
    missingId: {
      id = R.id._mView_line_1;
      ImageView MViewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (MViewLine1 == null) {
        break missingId;
      }

      id = R.id.imgv_status;
      ImageView imgvStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgvStatus == null) {
        break missingId;
      }

      // The root itself carries the item_appoint ID, and the child lookup only searches below the
      // root, so the view is taken by a cast instead. The cast throws ClassCastException if the
      // root is not a CardView.
      CardView itemAppoint = (CardView) rootView;

      id = R.id.tv_activity_name;
      TextView tvActivityName = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityName == null) {
        break missingId;
      }

      id = R.id.tv_manager_name;
      TextView tvManagerName = ViewBindings.findChildViewById(rootView, id);
      if (tvManagerName == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_number_date;
      TextView tvNumberDate = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberDate == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ItemBookingAppointmentsBinding((CardView) rootView, MViewLine1, imgvStatus,
          itemAppoint, tvActivityName, tvManagerName, tvMonth, tvNumberDate, tvStatus);
    }
    // Reached only through a break. For example, if tv_month is absent, the lookups before it
    // succeed, id equals R.id.tv_month, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
