/*
 * Wraps the navigation list item layout, exposing its title, selection image and header text as
 * typed fields. inflate builds the view tree and hands it to bind. bind looks up each required
 * child in a fixed order and builds the binding only when all three are present. Otherwise it
 * throws, naming the first child that is missing.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ListNavigationItemLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up by the same id as the title in ListNavigationRewardBinding, so both item layouts
   * expose their title under one field name.
   */
  @NonNull
  public final TextView listNavigationItemTitle;

  @NonNull
  public final ImageView listNavigationSelected;

  @NonNull
  public final TextView userheader;

  public ListNavigationItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listNavigationItemTitle, @NonNull ImageView listNavigationSelected,
      @NonNull TextView userheader) {
    this.rootView = rootView;
    this.listNavigationItemTitle = listNavigationItemTitle;
    this.listNavigationSelected = listNavigationSelected;
    this.userheader = userheader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListNavigationItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached and without parent layout parameters; the caller must add it to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListNavigationItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so that adding happens only through the explicit addView
    // below. A true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.list_navigation_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListNavigationItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup assigns id first, so a failed check leaves id pointing at that view. The
      // checks run title, then selection image, then header, so only the first absent view is
      // reported even if several are missing.
      id = R.id.list_navigation_item_title;
      TextView listNavigationItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (listNavigationItemTitle == null) {
        break missingId;
      }

      id = R.id.list_navigation_selected;
      ImageView listNavigationSelected = ViewBindings.findChildViewById(rootView, id);
      if (listNavigationSelected == null) {
        break missingId;
      }

      id = R.id.userheader;
      TextView userheader = ViewBindings.findChildViewById(rootView, id);
      if (userheader == null) {
        break missingId;
      }

      // The root is cast only after all three children are found. A root that is not a
      // LinearLayout throws ClassCastException here rather than the missing-view error.
      return new ListNavigationItemLayoutBinding((LinearLayout) rootView, listNavigationItemTitle,
          listNavigationSelected, userheader);
    }
    // For example, if the title exists but the selection image does not, id equals
    // R.id.list_navigation_selected here, and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
