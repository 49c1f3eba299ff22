/*
 * Binds the dialog_booking_date_picker layout, rooted at a FrameLayout, to a holder of seven
 * required children: two buttons, a CardView, a TextView, two ImageViews and a NumberPicker.
 * inflate creates the tree, adds it to a parent if asked, and hands it to bind. bind checks each
 * child by ID in a fixed order and builds the holder only when every one is present. The fields
 * are public and final, so after binding, callers reach the views directly without more lookups.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class DialogBookingDatePickerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btOK;

  @NonNull
  public final CardView cardView3;

  @NonNull
  public final TextView mHeaderDayNo;

  @NonNull
  public final ImageView mSeparateLineTop;

  @NonNull
  public final ImageView mSeparateLineUnder;

  @NonNull
  public final NumberPicker pickerDay;

  /**
   * Assigns the views as given, with no checks of its own; bind is where each one is confirmed
   * non-null first.
   */
  public DialogBookingDatePickerBinding(@NonNull FrameLayout rootView, @NonNull Button btCancel,
      @NonNull Button btOK, @NonNull CardView cardView3, @NonNull TextView mHeaderDayNo,
      @NonNull ImageView mSeparateLineTop, @NonNull ImageView mSeparateLineUnder,
      @NonNull NumberPicker pickerDay) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btOK = btOK;
    this.cardView3 = cardView3;
    this.mHeaderDayNo = mHeaderDayNo;
    this.mSeparateLineTop = mSeparateLineTop;
    this.mSeparateLineUnder = mSeparateLineUnder;
    this.pickerDay = pickerDay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBookingDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBookingDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to size layout params correctly, and attaching is deferred. When
    // attachToParent is true, a null parent makes the addView call fail.
    View root = inflater.inflate(R.layout.dialog_booking_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBookingDatePickerBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookups run in the order btCancel, btOK, cardView3, mHeaderDayNo, mSeparateLineTop,
      // mSeparateLineUnder, pickerDay, so the reported ID is the earliest missing one. For
      // example, with both buttons missing, the message names btCancel.
      id = R.id.btCancel;
      Button btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.btOK;
      Button btOK = ViewBindings.findChildViewById(rootView, id);
      if (btOK == null) {
        break missingId;
      }

      id = R.id.cardView3;
      CardView cardView3 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3 == null) {
        break missingId;
      }

      id = R.id.mHeaderDayNo;
      TextView mHeaderDayNo = ViewBindings.findChildViewById(rootView, id);
      if (mHeaderDayNo == null) {
        break missingId;
      }

      id = R.id.mSeparateLineTop;
      ImageView mSeparateLineTop = ViewBindings.findChildViewById(rootView, id);
      if (mSeparateLineTop == null) {
        break missingId;
      }

      id = R.id.mSeparateLineUnder;
      ImageView mSeparateLineUnder = ViewBindings.findChildViewById(rootView, id);
      if (mSeparateLineUnder == null) {
        break missingId;
      }

      id = R.id.pickerDay;
      NumberPicker pickerDay = ViewBindings.findChildViewById(rootView, id);
      if (pickerDay == null) {
        break missingId;
      }

      return new DialogBookingDatePickerBinding((FrameLayout) rootView, btCancel, btOK, cardView3,
          mHeaderDayNo, mSeparateLineTop, mSeparateLineUnder, pickerDay);
    }
    // getResourceName converts the integer ID into its package:type/entry name, so the
    // NullPointerException message points at the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
