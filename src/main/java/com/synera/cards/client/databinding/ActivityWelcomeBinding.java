/*
 * Holds typed references to the views of the activity_welcome layout: a LoginButton, sign-in and
 * new-account buttons, two background images, a divider, a bottom bar, and a powered-by image and
 * text. Callers get an instance from an inflate overload, which inflates the layout and calls
 * bind, or by calling bind on an existing tree. bind checks nine child views one after another in
 * a fixed order and stops at the first missing one. A layout change that drops or renames any of
 * them therefore fails at bind time instead of leaving a null field to fail later.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.widget.LoginButton;
import com.synera.cards.client.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LoginButton authButton;

  @NonNull
  public final LinearLayout bottombar;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgLoginActBg;

  @NonNull
  public final ImageView imgLoginBg;

  /**
   * Points at the same ConstraintLayout as rootView. bind fills it by casting the root, not by
   * searching for an id.
   */
  @NonNull
  public final ConstraintLayout merge;

  @NonNull
  public final AppCompatButton welcomeButtonNewaccount;

  @NonNull
  public final AppCompatButton welcomeButtonSignin;

  @NonNull
  public final ImageView welcomePoweredBy;

  @NonNull
  public final TextView welcomeTextPoweredBy;

  public ActivityWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoginButton authButton, @NonNull LinearLayout bottombar, @NonNull View divider,
      @NonNull ImageView imgLoginActBg, @NonNull ImageView imgLoginBg,
      @NonNull ConstraintLayout merge, @NonNull AppCompatButton welcomeButtonNewaccount,
      @NonNull AppCompatButton welcomeButtonSignin, @NonNull ImageView welcomePoweredBy,
      @NonNull TextView welcomeTextPoweredBy) {
    this.rootView = rootView;
    this.authButton = authButton;
    this.bottombar = bottombar;
    this.divider = divider;
    this.imgLoginActBg = imgLoginActBg;
    this.imgLoginBg = imgLoginBg;
    this.merge = merge;
    this.welcomeButtonNewaccount = welcomeButtonNewaccount;
    this.welcomeButtonSignin = welcomeButtonSignin;
    this.welcomePoweredBy = welcomePoweredBy;
    this.welcomeTextPoweredBy = welcomeTextPoweredBy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attaching happens below, and with
    // attachToParent true a null parent would fail at addView.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works as an early exit: every failed lookup breaks to the throw below,
    // leaving id set to the view that was not found. For example, if welcome_button_signin is
    // absent, the checks for authButton through welcomeButtonNewaccount have already passed, and
    // the message names welcome_button_signin.
    missingId: {
      id = R.id.authButton;
      LoginButton authButton = ViewBindings.findChildViewById(rootView, id);
      if (authButton == null) {
        break missingId;
      }

      id = R.id.bottombar;
      LinearLayout bottombar = ViewBindings.findChildViewById(rootView, id);
      if (bottombar == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.img_login_act_bg;
      ImageView imgLoginActBg = ViewBindings.findChildViewById(rootView, id);
      if (imgLoginActBg == null) {
        break missingId;
      }

      id = R.id.img_login_bg;
      ImageView imgLoginBg = ViewBindings.findChildViewById(rootView, id);
      if (imgLoginBg == null) {
        break missingId;
      }

      // The position of this cast only affects which failure is reported first. It assumes the
      // root is a ConstraintLayout and throws ClassCastException otherwise.
      ConstraintLayout merge = (ConstraintLayout) rootView;

      id = R.id.welcome_button_newaccount;
      AppCompatButton welcomeButtonNewaccount = ViewBindings.findChildViewById(rootView, id);
      if (welcomeButtonNewaccount == null) {
        break missingId;
      }

      id = R.id.welcome_button_signin;
      AppCompatButton welcomeButtonSignin = ViewBindings.findChildViewById(rootView, id);
      if (welcomeButtonSignin == null) {
        break missingId;
      }

      id = R.id.welcome_powered_by;
      ImageView welcomePoweredBy = ViewBindings.findChildViewById(rootView, id);
      if (welcomePoweredBy == null) {
        break missingId;
      }

      id = R.id.welcome_text_powered_by;
      TextView welcomeTextPoweredBy = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTextPoweredBy == null) {
        break missingId;
      }

      return new ActivityWelcomeBinding((ConstraintLayout) rootView, authButton, bottombar, divider,
          imgLoginActBg, imgLoginBg, merge, welcomeButtonNewaccount, welcomeButtonSignin,
          welcomePoweredBy, welcomeTextPoweredBy);
    }
    // getResourceName gives the full package:type/entry name of id, and the message carries that
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
