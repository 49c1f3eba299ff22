/*
 * Holds typed references to the views of the activity_shoplist layout so callers can reach them
 * without repeated id lookups. Callers either inflate the layout through one of the two inflate
 * overloads, which both end in bind, or call bind on a view tree that already exists. bind looks
 * up each required child by id and passes them all to the constructor. Every reference is final
 * and set once, so a binding describes exactly one inflated tree and must be rebuilt if the layout
 * is inflated again. If any required child is absent, bind throws instead of returning a partial
 * binding.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.synera.cards.client.R;

public final class ActivityShoplistBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; the same object is also stored in
   * coordinatorlayout.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarlayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * This is not a separate child: bind fills it by casting the root itself, so it always refers to
   * the same object as rootView.
   */
  @NonNull
  public final CoordinatorLayout coordinatorlayout;

  @NonNull
  public final LinearLayout createBar;

  @NonNull
  public final LinearLayout createBarCategory;

  @NonNull
  public final LinearLayout createBarForyou;

  @NonNull
  public final LinearLayout createBarHome;

  @NonNull
  public final LinearLayout createBarMyorders;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final AppCompatAutoCompleteTextView msearch;

  @NonNull
  public final AppCompatImageButton msearchButton;

  @NonNull
  public final LinearLayout msearchLayout;

  @NonNull
  public final ViewPager shopTab;

  /**
   * Stores the references as given, with no checks. bind is the path that guarantees none of them
   * is null, so a caller using this constructor directly takes on that rule.
   */
  public ActivityShoplistBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarlayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinatorlayout, @NonNull LinearLayout createBar,
      @NonNull LinearLayout createBarCategory, @NonNull LinearLayout createBarForyou,
      @NonNull LinearLayout createBarHome, @NonNull LinearLayout createBarMyorders,
      @NonNull Toolbar mToolbar, @NonNull AppCompatAutoCompleteTextView msearch,
      @NonNull AppCompatImageButton msearchButton, @NonNull LinearLayout msearchLayout,
      @NonNull ViewPager shopTab) {
    this.rootView = rootView;
    this.appbarlayout = appbarlayout;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorlayout = coordinatorlayout;
    this.createBar = createBar;
    this.createBarCategory = createBarCategory;
    this.createBarForyou = createBarForyou;
    this.createBarHome = createBarHome;
    this.createBarMyorders = createBarMyorders;
    this.mToolbar = mToolbar;
    this.msearch = msearch;
    this.msearchButton = msearchButton;
    this.msearchLayout = msearchLayout;
    this.shopTab = shopTab;
  }

  /**
   * The return type is narrowed from View to CoordinatorLayout, so callers can use coordinator
   * methods without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShoplistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing, so layout parameters on the XML root have no
    // parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShoplistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to that parent type.
    // Attaching is always false here and is done below only on request. When attachToParent is
    // true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_shoplist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attaching, so the lookups behave the same whether or not the tree has
    // a parent.
    return bind(root);
  }

  @NonNull
  public static ActivityShoplistBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so it still holds the last id tried when a break
    // jumps out; the code after the block turns that id into a name for the error.
    int id;
    // Each step sets id before searching. The first null result breaks out, so the error names the
    // first missing view in this order (appbarlayout, collapsing_toolbar, create_bar and so on
    // through shop_tab), and later views are never checked.
    missingId: {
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

      // There is no lookup and no break here. If the root is not a CoordinatorLayout, the cast
      // throws ClassCastException instead of the missing-view error.
      CoordinatorLayout coordinatorlayout = (CoordinatorLayout) rootView;

      id = R.id.create_bar;
      LinearLayout createBar = ViewBindings.findChildViewById(rootView, id);
      if (createBar == null) {
        break missingId;
      }

      id = R.id.create_bar_category;
      LinearLayout createBarCategory = ViewBindings.findChildViewById(rootView, id);
      if (createBarCategory == null) {
        break missingId;
      }

      id = R.id.create_bar_foryou;
      LinearLayout createBarForyou = ViewBindings.findChildViewById(rootView, id);
      if (createBarForyou == null) {
        break missingId;
      }

      id = R.id.create_bar_home;
      LinearLayout createBarHome = ViewBindings.findChildViewById(rootView, id);
      if (createBarHome == null) {
        break missingId;
      }

      id = R.id.create_bar_myorders;
      LinearLayout createBarMyorders = ViewBindings.findChildViewById(rootView, id);
      if (createBarMyorders == null) {
        break missingId;
      }

      id = R.id.mToolbar;
      Toolbar mToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mToolbar == null) {
        break missingId;
      }

      id = R.id.msearch;
      AppCompatAutoCompleteTextView msearch = ViewBindings.findChildViewById(rootView, id);
      if (msearch == null) {
        break missingId;
      }

      id = R.id.msearch_button;
      AppCompatImageButton msearchButton = ViewBindings.findChildViewById(rootView, id);
      if (msearchButton == null) {
        break missingId;
      }

      id = R.id.msearch_layout;
      LinearLayout msearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (msearchLayout == null) {
        break missingId;
      }

      id = R.id.shop_tab;
      ViewPager shopTab = ViewBindings.findChildViewById(rootView, id);
      if (shopTab == null) {
        break missingId;
      }

      // This point is reached only when all twelve lookups above returned non-null views.
      return new ActivityShoplistBinding((CoordinatorLayout) rootView, appbarlayout,
          collapsingToolbar, coordinatorlayout, createBar, createBarCategory, createBarForyou,
          createBarHome, createBarMyorders, mToolbar, msearch, msearchButton, msearchLayout,
          shopTab);
    }
    // getResourceName gives the package-qualified "package:type/entry" form of the id that failed,
    // which makes the message point at the exact view to restore in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
