/*
 * Wraps the notification badge layout, a FrameLayout root holding one required text view. inflate
 * builds the tree and hands it to bind. bind finds the badge text and returns the binding, or
 * throws, naming the badge id, when it is absent.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class NotificationBadgeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * The badge text view found through R.id.badge; this class only holds the reference.
   */
  @NonNull
  public final TextView badge;

  public NotificationBadgeBinding(@NonNull FrameLayout rootView, @NonNull TextView badge) {
    this.rootView = rootView;
    this.badge = badge;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    // The badge is returned detached, for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a true flag then needs a non-null parent for the addView call
    // below.
    View root = inflater.inflate(R.layout.notification_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationBadgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // The cast to FrameLayout happens only after the badge has been found, and a root of another
      // type throws ClassCastException.
      return new NotificationBadgeBinding((FrameLayout) rootView, badge);
    }
    // With a single lookup, the message always ends with the badge's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
