/*
 * Binds the fragment_mcomment layout, whose root is a RelativeLayout, to typed child fields. The
 * inflate overloads build the tree and pass its root to bind. bind looks up each child by id and
 * stops at the first missing one with a NullPointerException that names it; otherwise it builds a
 * binding holding only final view references.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;
import com.synera.cards.client.view.MyRecyclerView;

public final class FragmentMcommentBinding implements ViewBinding {
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout editBlock;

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

  /**
   * Unlike in the fragment_info binding, this SwipeRefreshLayout is a child found by id, not the
   * root.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  public FragmentMcommentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout editBlock, @NonNull TextView feedEmpty, @NonNull MyRecyclerView feedlist,
      @NonNull ImageButton msgAddImage, @NonNull EditText msgCommentText,
      @NonNull ImageButton msgSendButton, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.editBlock = editBlock;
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
  public static FragmentMcommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMcommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done by hand afterwards because
    // inflating with attach set returns the parent rather than the new root. A true attachToParent
    // therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mcomment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMcommentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // Each failed lookup breaks here with id holding the failing id. For example, if
    // msg_send_button were absent, the first five lookups would succeed and the error would name
    // msg_send_button.
    missingId: {
      id = R.id.edit_block;
      LinearLayout editBlock = ViewBindings.findChildViewById(rootView, id);
      if (editBlock == null) {
        break missingId;
      }

      id = R.id.feed_empty;
      TextView feedEmpty = ViewBindings.findChildViewById(rootView, id);
      if (feedEmpty == null) {
        break missingId;
      }

      id = R.id.feedlist;
      // Typed as MyRecyclerView, so the view with this id must be that class or a subclass, or the
      // assignment throws ClassCastException.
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

      // findChildViewById skips the root itself, so this id must sit on a child of the root.
      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the given view is not a RelativeLayout.
      return new FragmentMcommentBinding((RelativeLayout) rootView, editBlock, feedEmpty, feedlist,
          msgAddImage, msgCommentText, msgSendButton, swipeContainer);
    }
    // Runs only after a break and turns the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
