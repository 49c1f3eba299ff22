/*
 * Binds the activity_login layout: a ConstraintLayout root with two ImageViews, a LinearLayout,
 * three AppCompatButtons, two EditTexts, a TextView and a plain View. bind looks each one up by id
 * in field order, and the first one not found aborts with a NullPointerException carrying its
 * resource name, so a returned binding has every field set. relativeLayout3 is not searched for;
 * it is the root itself, cast to ConstraintLayout. inflate only creates the tree and leaves all
 * lookups to bind.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgLoginActBg;

  @NonNull
  public final ImageView imgLoginBg;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppCompatButton loginButtonForgot;

  @NonNull
  public final AppCompatButton loginButtonLogin;

  @NonNull
  public final EditText loginInputPassword;

  @NonNull
  public final EditText loginInputUsername;

  @NonNull
  public final TextView loginTextWarning;

  @NonNull
  public final AppCompatButton oneButton;

  /**
   * The same object as rootView, assigned in bind by casting the root.
   */
  @NonNull
  public final ConstraintLayout relativeLayout3;

  /**
   * Typed as plain View, so any widget with id view4 satisfies the lookup.
   */
  @NonNull
  public final View view4;

  /**
   * Assigns the arguments without checks; bind is the path that ensures none of them is missing.
   */
  public ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgLoginActBg, @NonNull ImageView imgLoginBg,
      @NonNull LinearLayout linearLayout, @NonNull AppCompatButton loginButtonForgot,
      @NonNull AppCompatButton loginButtonLogin, @NonNull EditText loginInputPassword,
      @NonNull EditText loginInputUsername, @NonNull TextView loginTextWarning,
      @NonNull AppCompatButton oneButton, @NonNull ConstraintLayout relativeLayout3,
      @NonNull View view4) {
    this.rootView = rootView;
    this.imgLoginActBg = imgLoginActBg;
    this.imgLoginBg = imgLoginBg;
    this.linearLayout = linearLayout;
    this.loginButtonForgot = loginButtonForgot;
    this.loginButtonLogin = loginButtonLogin;
    this.loginInputPassword = loginInputPassword;
    this.loginInputUsername = loginInputUsername;
    this.loginTextWarning = loginTextWarning;
    this.oneButton = oneButton;
    this.relativeLayout3 = relativeLayout3;
    this.view4 = view4;
  }

  /**
   * Narrows the return type to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the layout root itself is returned and bound; a given
    // parent still supplies its layout parameters.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Manual attach after inflation; a true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so it still holds the failing id after a break.
    int id;
    missingId: {
      id = R.id.img_login_act_bg;
      // findChildViewById searches only beneath rootView and returns null when the id is absent; a
      // view of the wrong class throws ClassCastException at this assignment instead.
      ImageView imgLoginActBg = ViewBindings.findChildViewById(rootView, id);
      if (imgLoginActBg == null) {
        break missingId;
      }

      id = R.id.img_login_bg;
      ImageView imgLoginBg = ViewBindings.findChildViewById(rootView, id);
      if (imgLoginBg == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.login_button_forgot;
      AppCompatButton loginButtonForgot = ViewBindings.findChildViewById(rootView, id);
      if (loginButtonForgot == null) {
        break missingId;
      }

      id = R.id.login_button_login;
      AppCompatButton loginButtonLogin = ViewBindings.findChildViewById(rootView, id);
      if (loginButtonLogin == null) {
        break missingId;
      }

      id = R.id.login_input_password;
      EditText loginInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginInputPassword == null) {
        break missingId;
      }

      id = R.id.login_input_username;
      EditText loginInputUsername = ViewBindings.findChildViewById(rootView, id);
      if (loginInputUsername == null) {
        break missingId;
      }

      id = R.id.login_text_warning;
      TextView loginTextWarning = ViewBindings.findChildViewById(rootView, id);
      if (loginTextWarning == null) {
        break missingId;
      }

      id = R.id.one_button;
      AppCompatButton oneButton = ViewBindings.findChildViewById(rootView, id);
      if (oneButton == null) {
        break missingId;
      }

      // The cast comes between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException here before view4 is checked, even if view4 is also missing.
      ConstraintLayout relativeLayout3 = (ConstraintLayout) rootView;

      id = R.id.view4;
      // Because the expected type is View, this lookup can only fail by the id being absent, never
      // by a type mismatch.
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ConstraintLayout) rootView, imgLoginActBg, imgLoginBg,
          linearLayout, loginButtonForgot, loginButtonLogin, loginInputPassword, loginInputUsername,
          loginTextWarning, oneButton, relativeLayout3, view4);
    }
    // Maps the numeric id to its package:id/entry resource name, so the message names the view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
