/*
 * Binds the coupon list layout, R.layout.activity_couponlist: inflate builds the tree and passes
 * its root to bind. bind looks up seven child views by id in a fixed order and throws a
 * NullPointerException naming the first one that is missing. The root is exposed twice, as
 * rootView and as coordinatorlayout, and the second needs no lookup.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.material.tabs.TabLayout;
import com.synera.cards.client.R;
import com.synera.cards.client.view.mViewPager;

/**
 * @noinspection NullableProblems
 */
public final class ActivityCouponlistBinding implements ViewBinding {
  public final CoordinatorLayout rootView;

  
  public final ProgressBar activityHomeProgress;

  
  public final AppBarLayout appbarlayout;

  
  public final CollapsingToolbarLayout collapsingToolbar;

  
  /**
   * Same object as rootView. bind fills it by casting the root rather than by an id lookup, so it
   * can never trigger the missing-view error.
   */
  public final CoordinatorLayout coordinatorlayout;

  
  public final RelativeLayout homeContentBlock;

  
  public final mViewPager homeViewpager;

  
  public final Toolbar mToolbar;

  
  public final TabLayout tabs;

  /**
   * Parameters follow the field order, and bind passes the same root for both rootView and
   * coordinatorlayout.
   */
  public ActivityCouponlistBinding(CoordinatorLayout rootView, ProgressBar activityHomeProgress,
      AppBarLayout appbarlayout, CollapsingToolbarLayout collapsingToolbar,
      CoordinatorLayout coordinatorlayout, RelativeLayout homeContentBlock,
      mViewPager homeViewpager, Toolbar mToolbar, TabLayout tabs) {
    this.rootView = rootView;
    this.activityHomeProgress = activityHomeProgress;
    this.appbarlayout = appbarlayout;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorlayout = coordinatorlayout;
    this.homeContentBlock = homeContentBlock;
    this.homeViewpager = homeViewpager;
    this.mToolbar = mToolbar;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  
  @NonNull
  public static ActivityCouponlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  
  @NonNull
  public static ActivityCouponlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout_ attributes produce matching LayoutParams;
    // attachToRoot stays false so bind receives the inflated root, not parent.
    View root = inflater.inflate(R.layout.activity_couponlist, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  
  @NonNull
  public static ActivityCouponlistBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // Taken from the root by cast instead of a lookup. If the root is not a CoordinatorLayout,
      // this throws ClassCastException here, and the remaining four lookups never run.
      CoordinatorLayout coordinatorlayout = (CoordinatorLayout) rootView;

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

      id = R.id.mToolbar;
      Toolbar mToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new ActivityCouponlistBinding((CoordinatorLayout) rootView, activityHomeProgress,
          appbarlayout, collapsingToolbar, coordinatorlayout, homeContentBlock, homeViewpager,
          mToolbar, tabs);
    }
    // id still holds the id of the lookup that failed; for example, it is R.id.tabs if only the
    // last view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
