/*
 * Wraps the navigation drawer header layout, exposing two account text views and a circular image
 * under a ConstraintLayout root. inflate builds the tree and passes it to bind. bind looks up the
 * name, the referer text and the image in that order. It returns the binding only when all three
 * exist and otherwise throws, naming the first one missing.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Uses AppCompatTextView rather than TextView, so a view declared with a different type under
   * this id fails the typed assignment at bind.
   */
  @NonNull
  public final AppCompatTextView accountName;

  @NonNull
  public final AppCompatTextView accountReferer;

  /**
   * A CircleImageView from the de.hdodenhof library, found through R.id.circleView.
   */
  @NonNull
  public final CircleImageView circleView;

  public NavHeaderMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView accountName, @NonNull AppCompatTextView accountReferer,
      @NonNull CircleImageView circleView) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.accountReferer = accountReferer;
    this.circleView = circleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a header that is not attached and has no layout parameters from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only affects layout parameters here; attaching happens only through the flag
    // check below.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Storing each id before its lookup keeps the failing id available after the break. Later
      // lookups are skipped once one fails.
      id = R.id.account_name;
      AppCompatTextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.account_referer;
      AppCompatTextView accountReferer = ViewBindings.findChildViewById(rootView, id);
      if (accountReferer == null) {
        break missingId;
      }

      // The image is checked last, so it is reported only when both account texts were found.
      id = R.id.circleView;
      CircleImageView circleView = ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last; a root of another type throws ClassCastException only
      // after all three children have been found.
      return new NavHeaderMainBinding((ConstraintLayout) rootView, accountName, accountReferer,
          circleView);
    }
    // For example, with account_referer absent, id equals R.id.account_referer here, and the
    // message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
