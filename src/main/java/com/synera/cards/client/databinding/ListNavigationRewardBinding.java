/*
 * Wraps the reward row layout, whose only required child is a title text view. inflate builds the
 * tree and passes it to bind. bind finds the title, casts the root to LinearLayout, and either
 * returns the binding or throws, naming the missing title.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ListNavigationRewardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found through R.id.list_navigation_item_title, the same id that
   * ListNavigationItemLayoutBinding uses for its title.
   */
  @NonNull
  public final TextView listNavigationItemTitle;

  public ListNavigationRewardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listNavigationItemTitle) {
    this.rootView = rootView;
    this.listNavigationItemTitle = listNavigationItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListNavigationRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListNavigationRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the flag check below decides, and it needs a non-null
    // parent when the flag is true.
    View root = inflater.inflate(R.layout.list_navigation_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListNavigationRewardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one required view, a failure here always reports the title id.
      id = R.id.list_navigation_item_title;
      TextView listNavigationItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (listNavigationItemTitle == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, the cast throws ClassCastException instead of
      // returning.
      return new ListNavigationRewardBinding((LinearLayout) rootView, listNavigationItemTitle);
    }
    // The full resource name of the missing id is appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
