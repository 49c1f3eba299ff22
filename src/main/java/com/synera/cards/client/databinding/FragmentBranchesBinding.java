/*
 * Binds the fragment_branches layout: a RelativeLayout root with a TextView, a ProgressBar, a
 * Button and a MyRecyclerView, all found by ID. inflate creates the views and hands the root to
 * bind. bind checks the four children in order and builds the binding only when all exist;
 * otherwise it throws with the first missing ID's resource name.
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

public final class FragmentBranchesBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView activityStoreMsg;

  @NonNull
  public final ProgressBar activityStoreProgress;

  @NonNull
  public final Button activityStoreReconnect;

  /**
   * Typed as MyRecyclerView, so the view under fragment_onlinecard must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final MyRecyclerView fragmentOnlinecard;

  public FragmentBranchesBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView activityStoreMsg, @NonNull ProgressBar activityStoreProgress,
      @NonNull Button activityStoreReconnect, @NonNull MyRecyclerView fragmentOnlinecard) {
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
  public static FragmentBranchesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBranchesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent shapes layout params only. Attaching is separate and requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_branches, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBranchesBinding bind(@NonNull View rootView) {
    int id;
    // id is rewritten before each lookup, so after a break it holds the missing view's ID. For
    // example, with only fragment_onlinecard absent, the three earlier lookups succeed and the
    // message names fragment_onlinecard.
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
      MyRecyclerView fragmentOnlinecard = ViewBindings.findChildViewById(rootView, id);
      if (fragmentOnlinecard == null) {
        break missingId;
      }

      return new FragmentBranchesBinding((RelativeLayout) rootView, activityStoreMsg,
          activityStoreProgress, activityStoreReconnect, fragmentOnlinecard);
    }
    // Reached only by break; the numeric ID is turned into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
