package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.synera.cards.client.R;

/**
 * The type Shadow line binding.
 */
public final class ShadowLineBinding implements ViewBinding {
  /**
   * Binding for a layout whose whole content is a single TextView root, so there are no children
   * to look up.
   */
  @NonNull
  public final TextView rootView;

  public ShadowLineBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Inflate shadow line binding.
   *
   * @param inflater the inflater
   * @return the shadow line binding
   */
  @NonNull
  public static ShadowLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate shadow line binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent  the attach to parent
   * @return the shadow line binding
   */
  @NonNull
  public static ShadowLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null when attachToParent is false.
    View root = inflater.inflate(R.layout.shadow_line, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind shadow line binding.
   *
   * @param rootView the root view
   * @return the shadow line binding
   */
  @NonNull
  public static ShadowLineBinding bind(@NonNull View rootView) {
    // Explicit check, because there is no child lookup that would otherwise fail on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the layout root is not a TextView.
    return new ShadowLineBinding((TextView) rootView);
  }
}
