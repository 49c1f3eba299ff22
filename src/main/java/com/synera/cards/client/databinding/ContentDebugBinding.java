/*
 * Binds the content_debug layout, which is rooted in a NestedScrollView, to typed fields for its
 * edit fields, their TextInputLayout containers, a button and two switches. Both inflate methods
 * produce the tree and pass it to bind. bind resolves all 19 children by ID in a fixed order and
 * builds the binding only when every one is found. Otherwise it throws a NullPointerException
 * naming the first missing ID. The binding holds no state beyond these final references, so it
 * stays valid exactly as long as the inflated views do.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.synera.cards.client.R;

public final class ContentDebugBinding implements ViewBinding {
  /**
   * Fixed by the layout's root element: bind casts whatever root it is given to NestedScrollView,
   * so a layout with a different root type fails at that cast.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextInputEditText basehomeurl;

  @NonNull
  public final TextInputEditText baseloginurl;

  @NonNull
  public final TextInputEditText baseurl;

  @NonNull
  public final Button button2;

  @NonNull
  public final TextInputEditText shopid;

  @NonNull
  public final Switch switch1;

  @NonNull
  public final Switch switch2;

  /**
   * The four numbered TextInputLayout fields and the four *View layouts are each found by their
   * own ID. Nothing in this class links a layout field to a particular edit field, so reading a
   * value means going to the edit field directly.
   */
  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextInputLayout textInputLayout2;

  @NonNull
  public final TextInputLayout textInputLayout3;

  @NonNull
  public final TextInputLayout textInputLayout4;

  @NonNull
  public final TextInputEditText token;

  @NonNull
  public final TextInputLayout tokenView;

  @NonNull
  public final TextInputEditText uid;

  @NonNull
  public final TextInputLayout uidView;

  @NonNull
  public final TextInputEditText username;

  @NonNull
  public final TextInputLayout usernameView;

  @NonNull
  public final TextInputEditText uuid;

  @NonNull
  public final TextInputLayout uuidView;

  public ContentDebugBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputEditText basehomeurl, @NonNull TextInputEditText baseloginurl,
      @NonNull TextInputEditText baseurl, @NonNull Button button2, @NonNull TextInputEditText shopid,
      @NonNull Switch switch1, @NonNull Switch switch2, @NonNull TextInputLayout textInputLayout,
      @NonNull TextInputLayout textInputLayout2, @NonNull TextInputLayout textInputLayout3,
      @NonNull TextInputLayout textInputLayout4, @NonNull TextInputEditText token,
      @NonNull TextInputLayout tokenView, @NonNull TextInputEditText uid,
      @NonNull TextInputLayout uidView, @NonNull TextInputEditText username,
      @NonNull TextInputLayout usernameView, @NonNull TextInputEditText uuid,
      @NonNull TextInputLayout uuidView) {
    this.rootView = rootView;
    this.basehomeurl = basehomeurl;
    this.baseloginurl = baseloginurl;
    this.baseurl = baseurl;
    this.button2 = button2;
    this.shopid = shopid;
    this.switch1 = switch1;
    this.switch2 = switch2;
    this.textInputLayout = textInputLayout;
    this.textInputLayout2 = textInputLayout2;
    this.textInputLayout3 = textInputLayout3;
    this.textInputLayout4 = textInputLayout4;
    this.token = token;
    this.tokenView = tokenView;
    this.uid = uid;
    this.uidView = uidView;
    this.username = username;
    this.usernameView = usernameView;
    this.uuid = uuid;
    this.uuidView = uuidView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater ignores the root's layout_* attributes, and the returned
    // tree is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build matching layout params while
    // still returning the layout root instead of parent.
    View root = inflater.inflate(R.layout.content_debug, parent, false);
    if (attachToParent) {
      // Adds the root as parent's last child. Because bind runs afterwards, a missing view still
      // throws, but only after the root is already in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDebugBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    // id keeps the last ID tried, so after a break it names the failing view. If token and uid are
    // both absent, the message names token because it is checked first.
    missingId: {
      // Lookup order follows the fields: the three URL edit fields, button2, shopid, the two
      // switches, the four numbered layouts, then each edit field followed by its *View layout.
      id = R.id.basehomeurl;
      TextInputEditText basehomeurl = ViewBindings.findChildViewById(rootView, id);
      if (basehomeurl == null) {
        break missingId;
      }

      id = R.id.baseloginurl;
      TextInputEditText baseloginurl = ViewBindings.findChildViewById(rootView, id);
      if (baseloginurl == null) {
        break missingId;
      }

      id = R.id.baseurl;
      TextInputEditText baseurl = ViewBindings.findChildViewById(rootView, id);
      if (baseurl == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.shopid;
      TextInputEditText shopid = ViewBindings.findChildViewById(rootView, id);
      if (shopid == null) {
        break missingId;
      }

      id = R.id.switch1;
      Switch switch1 = ViewBindings.findChildViewById(rootView, id);
      if (switch1 == null) {
        break missingId;
      }

      id = R.id.switch2;
      Switch switch2 = ViewBindings.findChildViewById(rootView, id);
      if (switch2 == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.textInputLayout2;
      TextInputLayout textInputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout2 == null) {
        break missingId;
      }

      id = R.id.textInputLayout3;
      TextInputLayout textInputLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout3 == null) {
        break missingId;
      }

      id = R.id.textInputLayout4;
      TextInputLayout textInputLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout4 == null) {
        break missingId;
      }

      id = R.id.token;
      TextInputEditText token = ViewBindings.findChildViewById(rootView, id);
      if (token == null) {
        break missingId;
      }

      id = R.id.token_view;
      TextInputLayout tokenView = ViewBindings.findChildViewById(rootView, id);
      if (tokenView == null) {
        break missingId;
      }

      id = R.id.uid;
      TextInputEditText uid = ViewBindings.findChildViewById(rootView, id);
      if (uid == null) {
        break missingId;
      }

      id = R.id.uid_view;
      TextInputLayout uidView = ViewBindings.findChildViewById(rootView, id);
      if (uidView == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.username_view;
      TextInputLayout usernameView = ViewBindings.findChildViewById(rootView, id);
      if (usernameView == null) {
        break missingId;
      }

      id = R.id.uuid;
      TextInputEditText uuid = ViewBindings.findChildViewById(rootView, id);
      if (uuid == null) {
        break missingId;
      }

      id = R.id.uuid_view;
      TextInputLayout uuidView = ViewBindings.findChildViewById(rootView, id);
      if (uuidView == null) {
        break missingId;
      }

      // Reached only after all 19 lookups succeed. The root cast throws ClassCastException, not
      // the NullPointerException below, when the root is not a NestedScrollView.
      return new ContentDebugBinding((NestedScrollView) rootView, basehomeurl, baseloginurl, baseurl,
          button2, shopid, switch1, switch2, textInputLayout, textInputLayout2, textInputLayout3,
          textInputLayout4, token, tokenView, uid, uidView, username, usernameView, uuid, uuidView);
    }
    // Reached only through a break, so id is the first ID in the order above that was not found
    // under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
