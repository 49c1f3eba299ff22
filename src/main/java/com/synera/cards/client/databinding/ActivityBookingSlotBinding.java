/*
 * Binds the activity_booking_slot layout: a toolbar include, a RecyclerView and a warning
 * TextView. inflate builds the tree and hands the root to bind. bind checks each id in turn and
 * throws a NullPointerException naming the first missing one, so a returned binding has no null
 * fields.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ActivityBookingSlotBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LayoutToolbarBinding include2;

  @NonNull
  public final RecyclerView rvBookingSlot;

  @NonNull
  public final TextView tvWarnStatus;

  public ActivityBookingSlotBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutToolbarBinding include2, @NonNull RecyclerView rvBookingSlot,
      @NonNull TextView tvWarnStatus) {
    this.rootView = rootView;
    this.include2 = include2;
    this.rvBookingSlot = rvBookingSlot;
    this.tvWarnStatus = tvWarnStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookingSlotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookingSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent shape layout params, while the
    // returned view stays the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_booking_slot, parent, false);
    // A true attachToParent with a null parent fails on addView, so a parent is required in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookingSlotBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.include2;
      View include2 = ViewBindings.findChildViewById(rootView, id);
      if (include2 == null) {
        break missingId;
      }
      // include2 is wrapped at once in its own LayoutToolbarBinding, so callers reach the
      // toolbar's views through that nested binding rather than through a raw View.
      LayoutToolbarBinding binding_include2 = LayoutToolbarBinding.bind(include2);

      // The resource id is rv_booking_slot while the field is rvBookingSlot; the error message
      // after a failed lookup uses the resource name.
      id = R.id.rv_booking_slot;
      RecyclerView rvBookingSlot = ViewBindings.findChildViewById(rootView, id);
      if (rvBookingSlot == null) {
        break missingId;
      }

      id = R.id.tvWarnStatus;
      TextView tvWarnStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWarnStatus == null) {
        break missingId;
      }

      // Casts the root unchecked: a root that is not a ConstraintLayout throws ClassCastException
      // instead of the missing-view error.
      return new ActivityBookingSlotBinding((ConstraintLayout) rootView, binding_include2,
          rvBookingSlot, tvWarnStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
