/*
 * Wraps the shop search history layout, whose only bound view is its LinearLayout root. The
 * inflate overloads inflate the layout and call bind, which only checks for null and casts, since
 * no child is looked up by id.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.synera.cards.client.R;

public final class FragmentShopsearchhistoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public FragmentShopsearchhistoryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopsearchhistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopsearchhistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shopsearchhistory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopsearchhistoryBinding bind(@NonNull View rootView) {
    // No child lookup runs here, so this check is the only guard against a null root. The message
    // names the argument rather than a resource id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type ends in ClassCastException.
    return new FragmentShopsearchhistoryBinding((LinearLayout) rootView);
  }
}
