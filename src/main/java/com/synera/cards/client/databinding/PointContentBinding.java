/*
 * Binds the point_content layout to typed fields. inflate builds the view tree from
 * R.layout.point_content and hands its root to bind. bind looks up each required child by ID, then
 * either returns a PointContentBinding holding them or throws naming the first ID it could not
 * find. The root is stored twice, as rootView and as relativeLayout2. Every field is final, so one
 * binding stays tied to the single tree it was built from.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;
import com.synera.cards.client.view.MyRecyclerView;

/**
 * The type Point content binding.
 */
public final class PointContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton filter;

  @NonNull
  public final TextView nohistory;

  @NonNull
  public final AppCompatTextView pointGetButtonn;

  @NonNull
  public final AppCompatTextView pointGetRewardn;

  @NonNull
  public final MyRecyclerView pointHistory;

  @NonNull
  public final TextView pointLabel;

  @NonNull
  public final TextView pointPoint;

  @NonNull
  public final AppCompatTextView pointUseButtonn;

  @NonNull
  public final ConstraintLayout relativeLayout2;

  /**
   * Assigns the views as given without checking them; only instances made through bind are sure to
   * hold non-null views taken from one tree.
   */
  public PointContentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton filter,
      @NonNull TextView nohistory, @NonNull AppCompatTextView pointGetButtonn,
      @NonNull AppCompatTextView pointGetRewardn, @NonNull MyRecyclerView pointHistory,
      @NonNull TextView pointLabel, @NonNull TextView pointPoint,
      @NonNull AppCompatTextView pointUseButtonn, @NonNull ConstraintLayout relativeLayout2) {
    this.rootView = rootView;
    this.filter = filter;
    this.nohistory = nohistory;
    this.pointGetButtonn = pointGetButtonn;
    this.pointGetRewardn = pointGetRewardn;
    this.pointHistory = pointHistory;
    this.pointLabel = pointLabel;
    this.pointPoint = pointPoint;
    this.pointUseButtonn = pointUseButtonn;
    this.relativeLayout2 = relativeLayout2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate point content binding.
   *
   * @param inflater the inflater
   * @return the point content binding
   */
  @NonNull
  public static PointContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate point content binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent  the attach to parent
   * @return the point content binding
   */
  @NonNull
  public static PointContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params. Attaching
    // is left to addView below, so a true attachToParent needs a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.point_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind point content binding.
   *
   * @param rootView the root view
   * @return the point content binding
   */
  @NonNull
  public static PointContentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and set before every lookup, so when a lookup returns
    // null and the break leaves the block, id still holds the ID that failed.
    int id;
    missingId: {
      id = R.id.filter;
      ImageButton filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.nohistory;
      TextView nohistory = ViewBindings.findChildViewById(rootView, id);
      if (nohistory == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first absent view. For example, if filter and
      // nohistory resolve but point_get_buttonn does not, id stays R.id.point_get_buttonn and only
      // that view is named.
      id = R.id.point_get_buttonn;
      AppCompatTextView pointGetButtonn = ViewBindings.findChildViewById(rootView, id);
      if (pointGetButtonn == null) {
        break missingId;
      }

      id = R.id.point_get_rewardn;
      AppCompatTextView pointGetRewardn = ViewBindings.findChildViewById(rootView, id);
      if (pointGetRewardn == null) {
        break missingId;
      }

      id = R.id.point_history;
      MyRecyclerView pointHistory = ViewBindings.findChildViewById(rootView, id);
      if (pointHistory == null) {
        break missingId;
      }

      id = R.id.point_label;
      TextView pointLabel = ViewBindings.findChildViewById(rootView, id);
      if (pointLabel == null) {
        break missingId;
      }

      id = R.id.point_point;
      TextView pointPoint = ViewBindings.findChildViewById(rootView, id);
      if (pointPoint == null) {
        break missingId;
      }

      id = R.id.point_use_buttonn;
      AppCompatTextView pointUseButtonn = ViewBindings.findChildViewById(rootView, id);
      if (pointUseButtonn == null) {
        break missingId;
      }

      // Not looked up: this is the root cast to ConstraintLayout, the same object as rootView, and
      // a root of any other type fails here with ClassCastException.
      ConstraintLayout relativeLayout2 = (ConstraintLayout) rootView;

      return new PointContentBinding((ConstraintLayout) rootView, filter, nohistory,
          pointGetButtonn, pointGetRewardn, pointHistory, pointLabel, pointPoint, pointUseButtonn,
          relativeLayout2);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
