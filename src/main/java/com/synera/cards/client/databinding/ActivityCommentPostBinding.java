/*
 * Binds the activity_comment_post layout: a RelativeLayout root with a ListView, an edit block, a
 * text field and two image buttons. inflate creates the tree, optionally adds it to a parent, and
 * hands its root to bind. bind looks up the five ids in a fixed order and builds the binding only
 * when all are present. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ActivityCommentPostBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout editBlock;

  @NonNull
  public final ListView feedlist;

  @NonNull
  public final ImageButton msgAddImage;

  @NonNull
  public final EditText msgCommentText;

  @NonNull
  public final ImageButton msgSendButton;

  public ActivityCommentPostBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout editBlock, @NonNull ListView feedlist, @NonNull ImageButton msgAddImage,
      @NonNull EditText msgCommentText, @NonNull ImageButton msgSendButton) {
    this.rootView = rootView;
    this.editBlock = editBlock;
    this.feedlist = feedlist;
    this.msgAddImage = msgAddImage;
    this.msgCommentText = msgCommentText;
    this.msgSendButton = msgSendButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommentPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommentPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, is returned and bound;
    // attachment happens only through the addView below.
    View root = inflater.inflate(R.layout.activity_comment_post, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommentPostBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookup order is edit_block, feedlist, msg_add_image, msg_comment_text, msg_send_button. With
    // both feedlist and msg_send_button missing, id ends at R.id.feedlist and only that name is
    // reported.
    missingId: {
      id = R.id.edit_block;
      LinearLayout editBlock = ViewBindings.findChildViewById(rootView, id);
      if (editBlock == null) {
        break missingId;
      }

      id = R.id.feedlist;
      ListView feedlist = ViewBindings.findChildViewById(rootView, id);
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

      // The root is cast unchecked, so a root that is not a RelativeLayout throws
      // ClassCastException after all five lookups succeed.
      return new ActivityCommentPostBinding((RelativeLayout) rootView, editBlock, feedlist,
          msgAddImage, msgCommentText, msgSendButton);
    }
    // The exception message carries the full package:type/entry name of the id held when the block
    // was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
