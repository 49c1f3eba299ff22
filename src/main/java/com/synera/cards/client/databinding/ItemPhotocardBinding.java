/*
 * Binds the item_photocard layout to final typed fields: a relative layout root holding a default
 * image button and two image views. inflate either leaves the new view detached or adds it to the
 * given parent, then always hands it to bind. bind looks up the three children in order and throws
 * as soon as one is absent.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemPhotocardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton btDefault;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView lvCardImage;

  public ItemPhotocardBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btDefault,
      @NonNull ImageView ivAvatar, @NonNull ImageView lvCardImage) {
    this.rootView = rootView;
    this.btDefault = btDefault;
    this.ivAvatar = ivAvatar;
    this.lvCardImage = lvCardImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotocardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotocardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true the inflater would return the parent instead of the new view.
    // Inflation therefore always passes false, and addView attaches the returned view, which keeps
    // bind pointed at the layout's own root.
    View root = inflater.inflate(R.layout.item_photocard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotocardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_default;
      ImageButton btDefault = ViewBindings.findChildViewById(rootView, id);
      // A null result means no bt_default view was found under the root; the break skips to the
      // exception below with id still set to that id.
      if (btDefault == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.lv_card_image;
      ImageView lvCardImage = ViewBindings.findChildViewById(rootView, id);
      if (lvCardImage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ItemPhotocardBinding((RelativeLayout) rootView, btDefault, ivAvatar, lvCardImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
