/*
 * Gives typed access to the store layout: a RelativeLayout root with a message text, a progress
 * bar, a reconnect button and a MyRecyclerView. Control runs from either inflate overload through
 * bind, which resolves the four children in declaration order and throws on the first missing one,
 * naming it by resource name. bind also works on a root inflated elsewhere, as long as it carries
 * all four ids and is a RelativeLayout.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;
import com.synera.cards.client.view.MyRecyclerView;

public final class FragmentStoreBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView activityStoreMsg;

  @NonNull
  public final ProgressBar activityStoreProgress;

  @NonNull
  public final Button activityStoreReconnect;

  @NonNull
  public final MyRecyclerView fragmentOnlinecard;

  public FragmentStoreBinding(@NonNull RelativeLayout rootView, @NonNull TextView activityStoreMsg,
      @NonNull ProgressBar activityStoreProgress, @NonNull Button activityStoreReconnect,
      @NonNull MyRecyclerView fragmentOnlinecard) {
    this.rootView = rootView;
    this.activityStoreMsg = activityStoreMsg;
    this.activityStoreProgress = activityStoreProgress;
    this.activityStoreReconnect = activityStoreReconnect;
    this.fragmentOnlinecard = fragmentOnlinecard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached: the root is not yet in any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Adding happens below, and only when asked, so a
    // null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.fragment_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreBinding bind(@NonNull View rootView) {
    int id;
    // The break target sits after the return, so reaching the throw means id still holds the
    // failed lookup. For example, with msg, progress and reconnect present but no
    // fragment_onlinecard, the message names fragment_onlinecard.
    missingId: {
      id = R.id.activity_store_msg;
      TextView activityStoreMsg = ViewBindings.findChildViewById(rootView, id);
      if (activityStoreMsg == null) {
        break missingId;
      }

      id = R.id.activity_store_progress;
      ProgressBar activityStoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityStoreProgress == null) {
        break missingId;
      }

      id = R.id.activity_store_reconnect;
      Button activityStoreReconnect = ViewBindings.findChildViewById(rootView, id);
      if (activityStoreReconnect == null) {
        break missingId;
      }

      id = R.id.fragment_onlinecard;
      // The generic lookup returns the assigned type, so a view with this id of another class
      // would fail here with ClassCastException.
      MyRecyclerView fragmentOnlinecard = ViewBindings.findChildViewById(rootView, id);
      if (fragmentOnlinecard == null) {
        break missingId;
      }

      return new FragmentStoreBinding((RelativeLayout) rootView, activityStoreMsg,
          activityStoreProgress, activityStoreReconnect, fragmentOnlinecard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
