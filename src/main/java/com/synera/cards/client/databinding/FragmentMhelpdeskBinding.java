/*
 * Gives typed access to the views of the fragment_mhelpdesk layout: the RelativeLayout root, a
 * feed_empty TextView, a MyRecyclerView, two ImageButtons, an EditText and a SwipeRefreshLayout.
 * inflate builds the view tree and forwards its root to bind, which can also wrap an existing
 * tree. bind finds the six children one by one and returns an instance only when all six exist.
 * Otherwise it throws with the resource name of the first one missing.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;
import com.synera.cards.client.view.MyRecyclerView;

public final class FragmentMhelpdeskBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView feedEmpty;

  @NonNull
  public final MyRecyclerView feedlist;

  @NonNull
  public final ImageButton msgAddImage;

  @NonNull
  public final EditText msgCommentText;

  @NonNull
  public final ImageButton msgSendButton;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  public FragmentMhelpdeskBinding(@NonNull RelativeLayout rootView, @NonNull TextView feedEmpty,
      @NonNull MyRecyclerView feedlist, @NonNull ImageButton msgAddImage,
      @NonNull EditText msgCommentText, @NonNull ImageButton msgSendButton,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.feedEmpty = feedEmpty;
    this.feedlist = feedlist;
    this.msgAddImage = msgAddImage;
    this.msgCommentText = msgCommentText;
    this.msgSendButton = msgSendButton;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMhelpdeskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMhelpdeskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false as the last argument, the inflated view comes back unattached while still taking
    // layout parameters from parent. The addView call below attaches it only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_mhelpdesk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMhelpdeskBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order below and stop at the first null. If, say, msg_comment_text is
    // absent, then feed_empty, feedlist and msg_add_image are found, id is R.id.msg_comment_text
    // at the break, and msg_send_button and swipe_container are never searched for.
    missingId: {
      id = R.id.feed_empty;
      TextView feedEmpty = ViewBindings.findChildViewById(rootView, id);
      if (feedEmpty == null) {
        break missingId;
      }

      id = R.id.feedlist;
      MyRecyclerView feedlist = ViewBindings.findChildViewById(rootView, id);
      if (feedlist == null) {
        break missingId;
      }

      id = R.id.msg_add_image;
      ImageButton msgAddImage = ViewBindings.findChildViewById(rootView, id);
      if (msgAddImage == null) {
        break missingId;
      }

      id = R.id.msg_comment_text;
      EditText msgCommentText = ViewBindings.findChildViewById(rootView, id);
      if (msgCommentText == null) {
        break missingId;
      }

      id = R.id.msg_send_button;
      ImageButton msgSendButton = ViewBindings.findChildViewById(rootView, id);
      if (msgSendButton == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // Only the root is cast here; a root that is not a RelativeLayout fails with
      // ClassCastException, not with the missing-view exception.
      return new FragmentMhelpdeskBinding((RelativeLayout) rootView, feedEmpty, feedlist,
          msgAddImage, msgCommentText, msgSendButton, swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
