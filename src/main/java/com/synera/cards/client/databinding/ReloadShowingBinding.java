/*
 * Binds the reload_showing layout: a RelativeLayout root with a message, a progress bar and a
 * reconnect button. inflate loads the layout and passes the root to bind. bind casts the root and
 * resolves the three children in order, then returns the binding or throws with the name of the
 * first missing ID.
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

public final class ReloadShowingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The same object as rootView; bind fills it from the root cast, not from a lookup.
   */
  @NonNull
  public final RelativeLayout reloadLayout;

  @NonNull
  public final TextView reloadMsg;

  @NonNull
  public final ProgressBar reloadProgress;

  @NonNull
  public final Button reloadReconnect;

  public ReloadShowingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout reloadLayout, @NonNull TextView reloadMsg,
      @NonNull ProgressBar reloadProgress, @NonNull Button reloadReconnect) {
    this.rootView = rootView;
    this.reloadLayout = reloadLayout;
    this.reloadMsg = reloadMsg;
    this.reloadProgress = reloadProgress;
    this.reloadReconnect = reloadReconnect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReloadShowingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReloadShowingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout params, and a true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.reload_showing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReloadShowingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any missing-view check is made.
      RelativeLayout reloadLayout = (RelativeLayout) rootView;

      id = R.id.reload_msg;
      TextView reloadMsg = ViewBindings.findChildViewById(rootView, id);
      if (reloadMsg == null) {
        break missingId;
      }

      id = R.id.reload_progress;
      ProgressBar reloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (reloadProgress == null) {
        break missingId;
      }

      id = R.id.reload_reconnect;
      Button reloadReconnect = ViewBindings.findChildViewById(rootView, id);
      if (reloadReconnect == null) {
        break missingId;
      }

      return new ReloadShowingBinding((RelativeLayout) rootView, reloadLayout, reloadMsg,
          reloadProgress, reloadReconnect);
    }
    // Only reached by a break, when id is the last ID tried. For example, if reload_msg resolves
    // but the progress bar does not, id is R.id.reload_progress and its resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
