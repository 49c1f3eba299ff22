/*
 * Binds the item_post_comment layout to final typed fields: a relative layout root with a comment
 * text, a comment time text, an image and a username text. Callers get an instance through
 * inflate, which always routes through bind, or call bind on an existing view. bind requires all
 * four children; the first one missing stops binding and raises an exception naming it.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemPostCommentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView postComment;

  @NonNull
  public final TextView postCommentTime;

  @NonNull
  public final ImageView postImage;

  @NonNull
  public final TextView postUsername;

  public ItemPostCommentBinding(@NonNull RelativeLayout rootView, @NonNull TextView postComment,
      @NonNull TextView postCommentTime, @NonNull ImageView postImage,
      @NonNull TextView postUsername) {
    this.rootView = rootView;
    this.postComment = postComment;
    this.postCommentTime = postCommentTime;
    this.postImage = postImage;
    this.postUsername = postUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_post_comment, parent, false);
    // Calling with attachToParent true and a null parent fails here at addView, so callers that
    // pass null must pass false, as the one-argument overload does.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostCommentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order the constructor takes its arguments. Each null check breaks out
    // before the next search, so once one child is missing, no later child is searched.
    missingId: {
      id = R.id.post_comment;
      TextView postComment = ViewBindings.findChildViewById(rootView, id);
      if (postComment == null) {
        break missingId;
      }

      id = R.id.post_comment_time;
      TextView postCommentTime = ViewBindings.findChildViewById(rootView, id);
      if (postCommentTime == null) {
        break missingId;
      }

      id = R.id.post_image;
      ImageView postImage = ViewBindings.findChildViewById(rootView, id);
      if (postImage == null) {
        break missingId;
      }

      id = R.id.post_username;
      TextView postUsername = ViewBindings.findChildViewById(rootView, id);
      if (postUsername == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up, and it must be a RelativeLayout.
      return new ItemPostCommentBinding((RelativeLayout) rootView, postComment, postCommentTime,
          postImage, postUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
