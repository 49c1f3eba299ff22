/*
 * Binds the warning_custom layout: an action Button and a message TextView under a LinearLayout
 * root. The inflate overloads inflate the layout and hand the root to bind, which looks up the
 * action first and then the text, throwing with the resource name of the first view it cannot
 * find.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class WarningCustomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button snackbarAction;

  @NonNull
  public final TextView snackbarText;

  /**
   * Takes the button before the root, so argument order differs from the field order; pass action,
   * root, text.
   */
  public WarningCustomBinding(@NonNull Button snackbarAction, @NonNull LinearLayout rootView,
      @NonNull TextView snackbarText) {
    this.rootView = rootView;
    this.snackbarAction = snackbarAction;
    this.snackbarText = snackbarText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarningCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; when attachToParent is true the root is added here, so parent
    // must not be null.
    View root = inflater.inflate(R.layout.warning_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningCustomBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor call and keeps id pointing at the missing
    // view.
    missingId: {
      id = R.id.snackbar_action;
      Button snackbarAction = ViewBindings.findChildViewById(rootView, id);
      if (snackbarAction == null) {
        break missingId;
      }

      // Looked up only after snackbar_action was found, so the error names the action button when
      // both are missing.
      id = R.id.snackbar_text;
      TextView snackbarText = ViewBindings.findChildViewById(rootView, id);
      if (snackbarText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new WarningCustomBinding(snackbarAction, (LinearLayout) rootView, snackbarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
