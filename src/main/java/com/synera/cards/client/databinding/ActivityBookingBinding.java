/*
 * Holds typed references to the booking layout's views under a ConstraintLayout root: a tab strip,
 * an add button, an included toolbar bound as LayoutToolbarBinding, an appointment list and a
 * warning text. bind looks up the five required children in order and throws on the first one
 * missing. The two tab items are looked up optionally and may be null. The inflate overloads just
 * inflate the layout and delegate to bind.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.synera.cards.client.R;

public final class ActivityBookingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TabLayout bookingTab;

  @NonNull
  public final FloatingActionButton btAddActivity;

  @NonNull
  public final LayoutToolbarBinding include;

  @NonNull
  public final RecyclerView rvAppointment;

  /**
   * Nullable because bind stores whatever the lookup returns, so code using these two fields must
   * handle null.
   */
  @Nullable
  public final TabItem tabActionActive;

  @Nullable
  public final TabItem tabActionInactive;

  @NonNull
  public final TextView tvWarnStatus;

  public ActivityBookingBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout bookingTab,
      @NonNull FloatingActionButton btAddActivity, @NonNull LayoutToolbarBinding include,
      @NonNull RecyclerView rvAppointment, @Nullable TabItem tabActionActive,
      @Nullable TabItem tabActionInactive, @NonNull TextView tvWarnStatus) {
    this.rootView = rootView;
    this.bookingTab = bookingTab;
    this.btAddActivity = btAddActivity;
    this.include = include;
    this.rvAppointment = rvAppointment;
    this.tabActionActive = tabActionActive;
    this.tabActionInactive = tabActionInactive;
    this.tvWarnStatus = tvWarnStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching; attaching happens by hand below when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.bookingTab;
      TabLayout bookingTab = ViewBindings.findChildViewById(rootView, id);
      if (bookingTab == null) {
        break missingId;
      }

      id = R.id.btAddActivity;
      FloatingActionButton btAddActivity = ViewBindings.findChildViewById(rootView, id);
      if (btAddActivity == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Built as soon as the include is found; if a later required lookup fails, this binding is
      // dropped along with the rest.
      LayoutToolbarBinding binding_include = LayoutToolbarBinding.bind(include);

      id = R.id.rv_appointment;
      RecyclerView rvAppointment = ViewBindings.findChildViewById(rootView, id);
      if (rvAppointment == null) {
        break missingId;
      }

      // TabLayout turns its TabItems into tabs while inflating and drops the TabItem views, so
      // these two are found only if a layout keeps them outside a TabLayout; null otherwise.
      TabItem tabActionActive = ViewBindings.findChildViewById(rootView, R.id.tab_action_active);

      // Neither tab lookup assigns id or breaks, so a null here never triggers the missing-view
      // error and id keeps the rv_appointment value until the next assignment.
      TabItem tabActionInactive = ViewBindings.findChildViewById(rootView, R.id.tab_action_inactive);

      id = R.id.tvWarnStatus;
      TextView tvWarnStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWarnStatus == null) {
        break missingId;
      }

      // Reached only when all five required lookups succeeded; the two tab fields may still be
      // null.
      return new ActivityBookingBinding((ConstraintLayout) rootView, bookingTab, btAddActivity,
          binding_include, rvAppointment, tabActionActive, tabActionInactive, tvWarnStatus);
    }
    // id here is always one of the five required ids, never a tab id; for example a missing
    // tvWarnStatus yields a message with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
