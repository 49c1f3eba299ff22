/*
 * Binds the activity_line_pay layout: a ConstraintLayout root holding a CardView, a ProgressBar, a
 * TextView and two Space views. bind looks these up in that order and stops at the first missing
 * one, throwing a NullPointerException with its resource name. The progress field is not looked
 * up; it is the root cast to ConstraintLayout, so it and rootView are one object.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ActivityLinePayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView lineProgressBackground;

  @NonNull
  public final ProgressBar lineProgressBar;

  @NonNull
  public final TextView lineProgressLabel;

  @NonNull
  public final Space lineSpaceLefttop;

  @NonNull
  public final Space lineSpaceRightbottom;

  /**
   * The same object as rootView; bind casts the root into this field instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout progress;

  /**
   * Performs no checks; only bind guarantees that every argument is a real view from the layout.
   */
  public ActivityLinePayBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView lineProgressBackground, @NonNull ProgressBar lineProgressBar,
      @NonNull TextView lineProgressLabel, @NonNull Space lineSpaceLefttop,
      @NonNull Space lineSpaceRightbottom, @NonNull ConstraintLayout progress) {
    this.rootView = rootView;
    this.lineProgressBackground = lineProgressBackground;
    this.lineProgressBar = lineProgressBar;
    this.lineProgressLabel = lineProgressLabel;
    this.lineSpaceLefttop = lineSpaceLefttop;
    this.lineSpaceRightbottom = lineSpaceRightbottom;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLinePayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLinePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root that bind
    // expects, never the parent.
    View root = inflater.inflate(R.layout.activity_line_pay, parent, false);
    // A true flag requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLinePayBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the exception path knows which lookup broke out.
    int id;
    missingId: {
      id = R.id.line_progress_background;
      // Returns null when no descendant of the root has this id, which sends control to the
      // exception below.
      CardView lineProgressBackground = ViewBindings.findChildViewById(rootView, id);
      if (lineProgressBackground == null) {
        break missingId;
      }

      id = R.id.line_progress_bar;
      ProgressBar lineProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (lineProgressBar == null) {
        break missingId;
      }

      id = R.id.line_progress_label;
      TextView lineProgressLabel = ViewBindings.findChildViewById(rootView, id);
      if (lineProgressLabel == null) {
        break missingId;
      }

      id = R.id.line_space_lefttop;
      Space lineSpaceLefttop = ViewBindings.findChildViewById(rootView, id);
      if (lineSpaceLefttop == null) {
        break missingId;
      }

      id = R.id.line_space_rightbottom;
      Space lineSpaceRightbottom = ViewBindings.findChildViewById(rootView, id);
      if (lineSpaceRightbottom == null) {
        break missingId;
      }

      // Taken from the root by cast, because the child search never matches the root itself; a
      // root of another type throws ClassCastException.
      ConstraintLayout progress = (ConstraintLayout) rootView;

      return new ActivityLinePayBinding((ConstraintLayout) rootView, lineProgressBackground,
          lineProgressBar, lineProgressLabel, lineSpaceLefttop, lineSpaceRightbottom, progress);
    }
    // Converts the id left by the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
