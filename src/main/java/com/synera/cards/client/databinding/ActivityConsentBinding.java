/*
 * Binds the activity_consent layout: a ConstraintLayout root holding a content LinearLayout, a
 * close control, a spacer and a MyWebView. inflate builds the tree and passes its root to bind.
 * bind resolves each id in order and throws a NullPointerException naming the first missing one;
 * otherwise every field is non-null.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;
import com.synera.cards.client.view.MyWebView;

public final class ActivityConsentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout centerContent;

  /**
   * Typed as a plain View, so any view type carrying close_button satisfies the lookup; callers
   * needing a specific type must cast.
   */
  @NonNull
  public final View closeButton;

  /**
   * The same object as rootView, since bind takes it from the root instead of searching by id.
   */
  @NonNull
  public final ConstraintLayout coordinatorlayout;

  @NonNull
  public final View space;

  @NonNull
  public final MyWebView webview;

  public ActivityConsentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout centerContent, @NonNull View closeButton,
      @NonNull ConstraintLayout coordinatorlayout, @NonNull View space,
      @NonNull MyWebView webview) {
    this.rootView = rootView;
    this.centerContent = centerContent;
    this.closeButton = closeButton;
    this.coordinatorlayout = coordinatorlayout;
    this.space = space;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConsentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.center_content;
      LinearLayout centerContent = ViewBindings.findChildViewById(rootView, id);
      if (centerContent == null) {
        break missingId;
      }

      id = R.id.close_button;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Cast from the root rather than found by id, so it equals rootView. A root that is not a
      // ConstraintLayout throws ClassCastException here, before space and webview are checked.
      ConstraintLayout coordinatorlayout = (ConstraintLayout) rootView;

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.webview;
      // The lookup's result is assigned to MyWebView; a view of another type under webview fails
      // with ClassCastException at this assignment, not with the missing-view error.
      MyWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityConsentBinding((ConstraintLayout) rootView, centerContent, closeButton,
          coordinatorlayout, space, webview);
    }
    // getResourceName turns the id left by the failing step into its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
