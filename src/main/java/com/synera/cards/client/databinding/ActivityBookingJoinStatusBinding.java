/*
 * Holds typed references to the join-status layout's views under a ConstraintLayout root: a
 * button, a status image, two text views and an included toolbar wrapped as LayoutToolbarBinding.
 * The inflate overloads inflate the layout and hand the root to bind. bind checks btGotIt,
 * imgJoinStatus, include6, textView7 and textView8 in turn and builds the binding only when all
 * are found.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ActivityBookingJoinStatusBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btGotIt;

  @NonNull
  public final ImageView imgJoinStatus;

  /**
   * Holds the toolbar's own binding, produced by LayoutToolbarBinding.bind from the include6 view,
   * not the view itself.
   */
  @NonNull
  public final LayoutToolbarBinding include6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  public ActivityBookingJoinStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btGotIt, @NonNull ImageView imgJoinStatus,
      @NonNull LayoutToolbarBinding include6, @NonNull TextView textView7,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.btGotIt = btGotIt;
    this.imgJoinStatus = imgJoinStatus;
    this.include6 = include6;
    this.textView7 = textView7;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookingJoinStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookingJoinStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_booking_join_status, parent, false);
    // Attaching by hand here needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookingJoinStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.btGotIt;
      Button btGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btGotIt == null) {
        break missingId;
      }

      id = R.id.imgJoinStatus;
      ImageView imgJoinStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgJoinStatus == null) {
        break missingId;
      }

      id = R.id.include6;
      View include6 = ViewBindings.findChildViewById(rootView, id);
      if (include6 == null) {
        break missingId;
      }
      // Outside the break path, so an exception from this call leaves bind as it is instead of
      // producing the missing-view message.
      LayoutToolbarBinding binding_include6 = LayoutToolbarBinding.bind(include6);

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // Reached after all five lookups; the cast throws ClassCastException if the layout root is
      // not a ConstraintLayout.
      return new ActivityBookingJoinStatusBinding((ConstraintLayout) rootView, btGotIt,
          imgJoinStatus, binding_include6, textView7, textView8);
    }
    // For example, with textView7 present and textView8 absent, id is R.id.textView8 and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
