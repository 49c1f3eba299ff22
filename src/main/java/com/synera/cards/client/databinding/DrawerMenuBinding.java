/*
 * Binds the drawer_menu layout. bind finds five TextViews, an ImageView and a plain View by ID
 * under a LinearLayout root, and also exposes that root a second time as mainTop. inflate builds
 * the tree and delegates to bind, which throws naming the first missing ID, so a returned binding
 * has every field filled.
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

public final class DrawerMenuBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView drawerItemAbout;

  @NonNull
  public final TextView drawerItemEmail;

  @NonNull
  public final TextView drawerItemLogout;

  @NonNull
  public final TextView drawerItemProfile;

  @NonNull
  public final TextView drawerItemUid;

  @NonNull
  public final ImageView iconaccount;

  /**
   * Holds the same object as rootView, since bind assigns it from the root by a cast rather than
   * by a lookup.
   */
  @NonNull
  public final LinearLayout mainTop;

  /**
   * Typed as plain View, so the lookup for mid accepts any widget type under that ID.
   */
  @NonNull
  public final View mid;

  public DrawerMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView drawerItemAbout,
      @NonNull TextView drawerItemEmail, @NonNull TextView drawerItemLogout,
      @NonNull TextView drawerItemProfile, @NonNull TextView drawerItemUid,
      @NonNull ImageView iconaccount, @NonNull LinearLayout mainTop, @NonNull View mid) {
    this.rootView = rootView;
    this.drawerItemAbout = drawerItemAbout;
    this.drawerItemEmail = drawerItemEmail;
    this.drawerItemLogout = drawerItemLogout;
    this.drawerItemProfile = drawerItemProfile;
    this.drawerItemUid = drawerItemUid;
    this.iconaccount = iconaccount;
    this.mainTop = mainTop;
    this.mid = mid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends layout params only. The explicit addView below attaches when asked and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.drawer_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the first missing view in the order
    // about, email, logout, profile, uid, iconaccount, mid.
    missingId: {
      id = R.id.drawer_item_about;
      TextView drawerItemAbout = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemAbout == null) {
        break missingId;
      }

      id = R.id.drawer_item_email;
      TextView drawerItemEmail = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemEmail == null) {
        break missingId;
      }

      id = R.id.drawer_item_logout;
      TextView drawerItemLogout = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemLogout == null) {
        break missingId;
      }

      id = R.id.drawer_item_profile;
      TextView drawerItemProfile = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemProfile == null) {
        break missingId;
      }

      id = R.id.drawer_item_uid;
      TextView drawerItemUid = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemUid == null) {
        break missingId;
      }

      id = R.id.iconaccount;
      ImageView iconaccount = ViewBindings.findChildViewById(rootView, id);
      if (iconaccount == null) {
        break missingId;
      }

      // The root layout itself is the main_top view.
      LinearLayout mainTop = (LinearLayout) rootView;

      // Because mainTop came from a cast rather than a search, it never takes the missing-view
      // path. If the root is not a LinearLayout, ClassCastException is thrown before mid is even
      // looked up.
      id = R.id.mid;
      View mid = ViewBindings.findChildViewById(rootView, id);
      if (mid == null) {
        break missingId;
      }

      // rootView is cast a second time here, so the root and mainTop constructor arguments end up
      // as the same view.
      return new DrawerMenuBinding((LinearLayout) rootView, drawerItemAbout, drawerItemEmail,
          drawerItemLogout, drawerItemProfile, drawerItemUid, iconaccount, mainTop, mid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
