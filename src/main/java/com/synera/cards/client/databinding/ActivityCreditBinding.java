/*
 * Binds R.layout.activity_credit, a layout whose LinearLayout root must contain one child,
 * storeContainer. inflate builds the tree and delegates to bind, which finds that child by id and
 * throws a NullPointerException naming the id if it is absent.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

/**
 * @noinspection NullableProblems
 */
public final class ActivityCreditBinding implements ViewBinding {
  public final LinearLayout rootView;

  
  public final RelativeLayout storeContainer;

  public ActivityCreditBinding(LinearLayout rootView, RelativeLayout storeContainer) {
    this.rootView = rootView;
    this.storeContainer = storeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  
  @NonNull
  public static ActivityCreditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  
  /**
   * When attachToParent is true, parent must be non-null. The root is added after inflation so
   * bind always receives the inflated LinearLayout rather than parent.
   */
  @NonNull
  public static ActivityCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_credit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  
  @NonNull
  public static ActivityCreditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.store_container;
      RelativeLayout storeContainer = ViewBindings.findChildViewById(rootView, id);
      if (storeContainer == null) {
        break missingId;
      }

      // The root is cast only after storeContainer is found, so a root of another type fails with
      // ClassCastException rather than the missing-view message.
      return new ActivityCreditBinding((LinearLayout) rootView, storeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
