/*
 * Binds the activity_testandroidtab layout: a CoordinatorLayout root holding an app bar with a
 * collapsing toolbar, a bottom navigation bar, a progress bar, cover and background images, a
 * content block and a pager. Both inflate overloads create the tree and delegate to bind. bind
 * resolves thirteen required children by id in a fixed order, reuses the root as
 * coordinatorlayout, and passes all fifteen references to the constructor. Every field is final,
 * so the binding stays tied to the tree it was built from. The first child not found stops the
 * lookups and produces a NullPointerException that names its id.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.synera.cards.client.R;
import com.synera.cards.client.view.mViewPager;

public final class ActivityTestandroidtabBinding implements ViewBinding {
  /**
   * The top of the tree, returned by getRoot and also stored in coordinatorlayout.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar activityHomeProgress;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final BottomNavigationView bottomBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * The same object as rootView, because bind casts the root into it; it is not
   * myCoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout coordinatorlayout;

  @NonNull
  public final LinearLayout createBar;

  @NonNull
  public final ImageButton dotmenu;

  @NonNull
  public final ImageView homeBackground;

  @NonNull
  public final RelativeLayout homeContentBlock;

  /**
   * Typed as the app's mViewPager class, so findChildViewById must find a view of that class under
   * home_viewpager, or the assignment fails at runtime.
   */
  @NonNull
  public final mViewPager homeViewpager;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final Toolbar mToolbar;

  /**
   * A second CoordinatorLayout found by id beneath the root, distinct from rootView and
   * coordinatorlayout.
   */
  @NonNull
  public final CoordinatorLayout myCoordinatorLayout;

  /**
   * Kept as a plain View, so callers get only View methods without a cast.
   */
  @NonNull
  public final View vCoverClick;

  /**
   * Assigns each argument to its field unchecked; non-null values are guaranteed only when the
   * call comes from bind.
   */
  public ActivityTestandroidtabBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar activityHomeProgress, @NonNull AppBarLayout appbarlayout,
      @NonNull BottomNavigationView bottomBar,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinatorlayout, @NonNull LinearLayout createBar,
      @NonNull ImageButton dotmenu, @NonNull ImageView homeBackground,
      @NonNull RelativeLayout homeContentBlock, @NonNull mViewPager homeViewpager,
      @NonNull ImageView ivCover, @NonNull Toolbar mToolbar,
      @NonNull CoordinatorLayout myCoordinatorLayout, @NonNull View vCoverClick) {
    this.rootView = rootView;
    this.activityHomeProgress = activityHomeProgress;
    this.appbarlayout = appbarlayout;
    this.bottomBar = bottomBar;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorlayout = coordinatorlayout;
    this.createBar = createBar;
    this.dotmenu = dotmenu;
    this.homeBackground = homeBackground;
    this.homeContentBlock = homeContentBlock;
    this.homeViewpager = homeViewpager;
    this.ivCover = ivCover;
    this.mToolbar = mToolbar;
    this.myCoordinatorLayout = myCoordinatorLayout;
    this.vCoverClick = vCoverClick;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestandroidtabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestandroidtabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The root is added to the parent by hand below,
    // and that needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_testandroidtab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestandroidtabBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before the search. A null result breaks out with that id still
    // set, so only the first missing view, in the order from activity_home_progress to
    // v_cover_click, is reported.
    missingId: {
      id = R.id.activity_home_progress;
      ProgressBar activityHomeProgress = ViewBindings.findChildViewById(rootView, id);
      if (activityHomeProgress == null) {
        break missingId;
      }

      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      BottomNavigationView bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // The root is not looked up. A non-CoordinatorLayout root throws ClassCastException here
      // rather than the missing-view error.
      CoordinatorLayout coordinatorlayout = (CoordinatorLayout) rootView;

      id = R.id.create_bar;
      LinearLayout createBar = ViewBindings.findChildViewById(rootView, id);
      if (createBar == null) {
        break missingId;
      }

      id = R.id.dotmenu;
      ImageButton dotmenu = ViewBindings.findChildViewById(rootView, id);
      if (dotmenu == null) {
        break missingId;
      }

      id = R.id.home_background;
      ImageView homeBackground = ViewBindings.findChildViewById(rootView, id);
      if (homeBackground == null) {
        break missingId;
      }

      id = R.id.home_content_block;
      RelativeLayout homeContentBlock = ViewBindings.findChildViewById(rootView, id);
      if (homeContentBlock == null) {
        break missingId;
      }

      id = R.id.home_viewpager;
      mViewPager homeViewpager = ViewBindings.findChildViewById(rootView, id);
      if (homeViewpager == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mToolbar == null) {
        break missingId;
      }

      // This lookup searches beneath the root, so it does not return the root even though both are
      // CoordinatorLayouts.
      id = R.id.myCoordinatorLayout;
      CoordinatorLayout myCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (myCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.v_cover_click;
      View vCoverClick = ViewBindings.findChildViewById(rootView, id);
      if (vCoverClick == null) {
        break missingId;
      }

      // This point is reached only when all thirteen lookups have returned non-null views.
      return new ActivityTestandroidtabBinding((CoordinatorLayout) rootView, activityHomeProgress,
          appbarlayout, bottomBar, collapsingToolbar, coordinatorlayout, createBar, dotmenu,
          homeBackground, homeContentBlock, homeViewpager, ivCover, mToolbar, myCoordinatorLayout,
          vCoverClick);
    }
    // The resource name, not the numeric id, goes into the message, so a missing v_cover_click,
    // for example, is reported by its qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
