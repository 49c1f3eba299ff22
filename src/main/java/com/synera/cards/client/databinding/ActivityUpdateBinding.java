/*
 * Binds the activity_update layout, whose RelativeLayout root is also the only exposed view,
 * updateContainer. The inflate overloads create the tree and call bind, which needs no child
 * lookups.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.synera.cards.client.R;

public final class ActivityUpdateBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout updateContainer;

  public ActivityUpdateBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout updateContainer) {
    this.rootView = rootView;
    this.updateContainer = updateContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateBinding bind(@NonNull View rootView) {
    // This is the only null check in bind. With no child lookups, a null root is the only way the
    // missing-view case can arise.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // updateContainer and rootView end up as the same object. The cast throws ClassCastException
    // if the root is not a RelativeLayout.
    RelativeLayout updateContainer = (RelativeLayout) rootView;

    return new ActivityUpdateBinding((RelativeLayout) rootView, updateContainer);
  }
}
