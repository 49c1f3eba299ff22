/*
 * Holds typed references to the bind-plastic layout's views under a NestedScrollView root. The
 * inflate overloads inflate that layout and pass the root to bind. bind looks up barcode_scan,
 * bind_plastic, content, plastic_id, plastic_img and textView2 in that order and stops at the
 * first one missing. The fields are filled only when every lookup succeeds, and the root is
 * exposed both as rootView and as scroll.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ActivityBindPlasticBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageButton barcodeScan;

  @NonNull
  public final AppCompatButton bindPlastic;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final EditText plasticId;

  @NonNull
  public final AppCompatImageView plasticImg;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TextView textView2;

  public ActivityBindPlasticBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageButton barcodeScan, @NonNull AppCompatButton bindPlastic,
      @NonNull ConstraintLayout content, @NonNull EditText plasticId,
      @NonNull AppCompatImageView plasticImg, @NonNull NestedScrollView scroll,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.barcodeScan = barcodeScan;
    this.bindPlastic = bindPlastic;
    this.content = content;
    this.plasticId = plasticId;
    this.plasticImg = plasticImg;
    this.scroll = scroll;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindPlasticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPlasticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params for parent without
    // adding the view; addView below then attaches it only if asked.
    View root = inflater.inflate(R.layout.activity_bind_plastic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPlasticBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.barcode_scan;
      AppCompatImageButton barcodeScan = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScan == null) {
        break missingId;
      }

      id = R.id.bind_plastic;
      AppCompatButton bindPlastic = ViewBindings.findChildViewById(rootView, id);
      if (bindPlastic == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.plastic_id;
      EditText plasticId = ViewBindings.findChildViewById(rootView, id);
      if (plasticId == null) {
        break missingId;
      }

      id = R.id.plastic_img;
      AppCompatImageView plasticImg = ViewBindings.findChildViewById(rootView, id);
      if (plasticImg == null) {
        break missingId;
      }

      // The scroll field is the root itself, cast rather than looked up, so it can never be the
      // missing view and ends up as the same object as rootView; a root of another type throws
      // ClassCastException here once the first five lookups have passed.
      NestedScrollView scroll = (NestedScrollView) rootView;

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Only reached after all six lookups succeed, so every @NonNull field really holds a view.
      return new ActivityBindPlasticBinding((NestedScrollView) rootView, barcodeScan, bindPlastic,
          content, plasticId, plasticImg, scroll, textView2);
    }
    // If plastic_id is the first lookup to return null, id still holds R.id.plastic_id and the
    // message ends with its package:type/entry name; the views after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
