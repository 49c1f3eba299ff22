/*
 * Wraps the list status layout, which holds a reconnect button, an error text and a progress bar
 * under one RelativeLayout root. inflate builds the tree and passes it to bind. bind finds the
 * three children in that order and returns the binding only if every one exists. Otherwise it
 * throws, naming the first one not found.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ListProgressBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The button's field name comes from R.id.activity_onlinecard_reconnect, even though the button
   * sits in this list layout.
   */
  @NonNull
  public final Button activityOnlinecardReconnect;

  @NonNull
  public final TextView listError;

  @NonNull
  public final ProgressBar listProgress;

  public ListProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull Button activityOnlinecardReconnect, @NonNull TextView listError,
      @NonNull ProgressBar listProgress) {
    this.rootView = rootView;
    this.activityOnlinecardReconnect = activityOnlinecardReconnect;
    this.listError = listError;
    this.listProgress = listProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; attaching is the separate step
    // below.
    View root = inflater.inflate(R.layout.list_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves the id of the failing view for the
      // message after the block.
      id = R.id.activity_onlinecard_reconnect;
      Button activityOnlinecardReconnect = ViewBindings.findChildViewById(rootView, id);
      if (activityOnlinecardReconnect == null) {
        break missingId;
      }

      id = R.id.list_error;
      TextView listError = ViewBindings.findChildViewById(rootView, id);
      if (listError == null) {
        break missingId;
      }

      // The progress bar is checked last, so it is reported only when the button and the error
      // text were both found.
      id = R.id.list_progress;
      ProgressBar listProgress = ViewBindings.findChildViewById(rootView, id);
      if (listProgress == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes after the lookups, so a root of another type throws
      // ClassCastException only when all three children exist.
      return new ListProgressBinding((RelativeLayout) rootView, activityOnlinecardReconnect,
          listError, listProgress);
    }
    // If, say, only list_error is absent, id equals R.id.list_error here, and the thrown message
    // ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
