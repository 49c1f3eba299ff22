package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

/**
 * The type Progress dialog binding.
 */
public final class ProgressDialogBinding implements ViewBinding {
  /**
   * Binding for the progress dialog layout, whose root is a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same object as rootView, because the root carries this id.
   */
  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final TextView msg;

  public ProgressDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll,
      @NonNull ProgressBar loader, @NonNull TextView msg) {
    this.rootView = rootView;
    this.ll = ll;
    this.loader = loader;
    this.msg = msg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate progress dialog binding.
   *
   * @param inflater the inflater
   * @return the progress dialog binding
   */
  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate progress dialog binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent  the attach to parent
   * @return the progress dialog binding
   */
  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the view manually, so parent is used only for
    // layout parameters unless attachToParent is true.
    View root = inflater.inflate(R.layout.progress_dialog, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind progress dialog binding.
   *
   * @param rootView the root view
   * @return the progress dialog binding
   */
  @NonNull
  public static ProgressDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken directly, because it carries this id. A root of another type throws a
      // ClassCastException before any child lookup.
      LinearLayout ll = (LinearLayout) rootView;

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      return new ProgressDialogBinding((LinearLayout) rootView, ll, loader, msg);
    }
    // id still holds the view that was not found, either loader or msg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
