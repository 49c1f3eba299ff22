/*
 * Binds the dialog_pass layout: its LinearLayout root plus an EditText and a TextView found by ID,
 * built either by inflating the layout or from an existing view through bind.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class DialogPassBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText inputForget;

  @NonNull
  public final TextView textForget;

  public DialogPassBinding(@NonNull LinearLayout rootView, @NonNull EditText inputForget,
      @NonNull TextView textForget) {
    this.rootView = rootView;
    this.inputForget = inputForget;
    this.textForget = textForget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params. The explicit addView then
    // attaches only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPassBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before every lookup, so after a break it names the missing view.
      // input_forget is checked first, so it is the one reported when both views are absent.
      id = R.id.input_forget;
      EditText inputForget = ViewBindings.findChildViewById(rootView, id);
      if (inputForget == null) {
        break missingId;
      }

      id = R.id.text_forget;
      TextView textForget = ViewBindings.findChildViewById(rootView, id);
      if (textForget == null) {
        break missingId;
      }

      return new DialogPassBinding((LinearLayout) rootView, inputForget, textForget);
    }
    // Reached only through a break; the numeric ID is turned into its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
