/*
 * Binds the dialog_referer layout, whose LinearLayout root holds one required EditText; inflate
 * creates the views and delegates to bind, which does the lookup.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class DialogRefererBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText inputReferer;

  public DialogRefererBinding(@NonNull LinearLayout rootView, @NonNull EditText inputReferer) {
    this.rootView = rootView;
    this.inputReferer = inputReferer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRefererBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRefererBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only lends layout params here. Attaching happens in the next step and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_referer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRefererBinding bind(@NonNull View rootView) {
    // With a single required view there is no labeled block: the one lookup throws straight away
    // with the resource name if input_referer is absent.
    int id;
    id = R.id.input_referer;
    EditText inputReferer = ViewBindings.findChildViewById(rootView, id);
    if (inputReferer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast needs rootView to be a LinearLayout; otherwise ClassCastException is thrown even
    // though the lookup succeeded.
    return new DialogRefererBinding((LinearLayout) rootView, inputReferer);
  }
}
