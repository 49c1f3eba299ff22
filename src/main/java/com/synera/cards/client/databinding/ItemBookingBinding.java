/*
 * Binds the item_booking layout, a ConstraintLayout row of booking text fields, to typed fields.
 * inflate builds the view tree and passes its root to bind. bind resolves six TextViews by ID and
 * takes the root itself as linearLayout3. The first child that cannot be found ends the lookup
 * sequence, and a NullPointerException names its resource.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemBookingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView bookingDate;

  @NonNull
  public final TextView bookingInstructor;

  @NonNull
  public final TextView bookingMounth;

  @NonNull
  public final TextView bookingName;

  @NonNull
  public final TextView bookingStatus;

  /**
   * Holds the same object as rootView, because the layout's root carries this ID.
   */
  @NonNull
  public final ConstraintLayout linearLayout3;

  @NonNull
  public final TextView workingBranch;

  public ItemBookingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bookingDate,
      @NonNull TextView bookingInstructor, @NonNull TextView bookingMounth,
      @NonNull TextView bookingName, @NonNull TextView bookingStatus,
      @NonNull ConstraintLayout linearLayout3, @NonNull TextView workingBranch) {
    this.rootView = rootView;
    this.bookingDate = bookingDate;
    this.bookingInstructor = bookingInstructor;
    this.bookingMounth = bookingMounth;
    this.bookingName = bookingName;
    this.bookingStatus = bookingStatus;
    this.linearLayout3 = linearLayout3;
    this.workingBranch = workingBranch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself, so inflate returns the layout root and
    // not parent. addView then attaches it only when the caller asks.
    View root = inflater.inflate(R.layout.item_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookingBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the exception below can name the first missing view.
    int id;
    missingId: {
      id = R.id.booking_date;
      TextView bookingDate = ViewBindings.findChildViewById(rootView, id);
      if (bookingDate == null) {
        break missingId;
      }

      id = R.id.booking_instructor;
      TextView bookingInstructor = ViewBindings.findChildViewById(rootView, id);
      if (bookingInstructor == null) {
        break missingId;
      }

      id = R.id.booking_mounth;
      TextView bookingMounth = ViewBindings.findChildViewById(rootView, id);
      if (bookingMounth == null) {
        break missingId;
      }

      id = R.id.booking_name;
      TextView bookingName = ViewBindings.findChildViewById(rootView, id);
      if (bookingName == null) {
        break missingId;
      }

      id = R.id.booking_status;
      TextView bookingStatus = ViewBindings.findChildViewById(rootView, id);
      if (bookingStatus == null) {
        break missingId;
      }

      // The root is cast after booking_status is checked. A missing earlier child therefore raises
      // the NullPointerException before this cast could throw ClassCastException for a root that
      // is not a ConstraintLayout.
      ConstraintLayout linearLayout3 = (ConstraintLayout) rootView;

      id = R.id.working_branch;
      TextView workingBranch = ViewBindings.findChildViewById(rootView, id);
      if (workingBranch == null) {
        break missingId;
      }

      return new ItemBookingBinding((ConstraintLayout) rootView, bookingDate, bookingInstructor,
          bookingMounth, bookingName, bookingStatus, linearLayout3, workingBranch);
    }
    // Only a break reaches this line. If working_branch alone is missing, id still equals
    // R.id.working_branch and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
