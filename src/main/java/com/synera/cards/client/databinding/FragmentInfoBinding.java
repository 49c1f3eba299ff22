/*
 * Binds the fragment_info layout to typed fields so callers can reach its child views without
 * looking them up again. Both inflate overloads build the view tree and pass its root to bind.
 * bind looks up each required child by id in a fixed order, stops at the first one it cannot find,
 * and otherwise passes them all to the constructor. The resulting object holds only final view
 * references and does no work after construction. The root must be a SwipeRefreshLayout, and it
 * also serves as the swipeContainer field.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the one view
 * tree it was built from; a newly inflated tree needs a new binding.
 */
public final class FragmentInfoBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; in instances made by bind it is the same object
   * as swipeContainer.
   */
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView fragmentInfoBrancName;

  @NonNull
  public final RelativeLayout fragmentInfoBranchBlock;

  @NonNull
  public final TextView fragmentInfoBranchLabel;

  @NonNull
  public final Button fragmentInfoBranches;

  @NonNull
  public final Button fragmentInfoButtonBuy;

  @NonNull
  public final Button fragmentInfoButtonRemove;

  @NonNull
  public final Button fragmentInfoButtonVerify;

  @NonNull
  public final TextView fragmentInfoCarddescription;

  @NonNull
  public final TextView fragmentInfoContact;

  @NonNull
  public final TextView fragmentInfoDate;

  @NonNull
  public final TextView fragmentInfoExpire;

  @NonNull
  public final SwitchCompat fragmentInfoHide;

  @NonNull
  public final TextView fragmentInfoHidetime;

  @NonNull
  public final AppCompatImageView fragmentInfoIcon;

  @NonNull
  public final ImageView fragmentInfoIconBadge;

  @NonNull
  public final TextView fragmentInfoIssue;

  @NonNull
  public final TextView fragmentInfoLabelExpire;

  @NonNull
  public final TextView fragmentInfoLabelIssue;

  @NonNull
  public final TextView fragmentInfoLabelOthers;

  @NonNull
  public final TextView fragmentInfoLabelPlastic;

  @NonNull
  public final TextView fragmentInfoLabelReferer;

  @NonNull
  public final TextView fragmentInfoLabelSubscription;

  @NonNull
  public final TextView fragmentInfoLevel;

  @NonNull
  public final RelativeLayout fragmentInfoLevelBlock;

  @NonNull
  public final TextView fragmentInfoLevelPlastic;

  @NonNull
  public final ImageView fragmentInfoMap;

  @NonNull
  public final TextView fragmentInfoName;

  @NonNull
  public final TextView fragmentInfoNamePlastic;

  @NonNull
  public final SwitchCompat fragmentInfoNoti;

  @NonNull
  public final Button fragmentInfoPlasticAdd;

  @NonNull
  public final RelativeLayout fragmentInfoPlasticBlock;

  @NonNull
  public final Button fragmentInfoRefererAdd;

  @NonNull
  public final RelativeLayout fragmentInfoRefererBlock;

  @NonNull
  public final TextView fragmentInfoRenew;

  @NonNull
  public final RelativeLayout fragmentInfoSubscriptionBlock;

  @NonNull
  public final RelativeLayout fragmentInfoVerify;

  @NonNull
  public final TextView fragmentInfoVerifyMsg;

  @NonNull
  public final NestedScrollView mainContent;

  /**
   * Not found by id: bind fills it with the root view itself, so there it and rootView refer to
   * one object.
   */
  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  public FragmentInfoBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView fragmentInfoBrancName, @NonNull RelativeLayout fragmentInfoBranchBlock,
      @NonNull TextView fragmentInfoBranchLabel, @NonNull Button fragmentInfoBranches,
      @NonNull Button fragmentInfoButtonBuy, @NonNull Button fragmentInfoButtonRemove,
      @NonNull Button fragmentInfoButtonVerify, @NonNull TextView fragmentInfoCarddescription,
      @NonNull TextView fragmentInfoContact, @NonNull TextView fragmentInfoDate,
      @NonNull TextView fragmentInfoExpire, @NonNull SwitchCompat fragmentInfoHide,
      @NonNull TextView fragmentInfoHidetime, @NonNull AppCompatImageView fragmentInfoIcon,
      @NonNull ImageView fragmentInfoIconBadge, @NonNull TextView fragmentInfoIssue,
      @NonNull TextView fragmentInfoLabelExpire, @NonNull TextView fragmentInfoLabelIssue,
      @NonNull TextView fragmentInfoLabelOthers, @NonNull TextView fragmentInfoLabelPlastic,
      @NonNull TextView fragmentInfoLabelReferer,
      @NonNull TextView fragmentInfoLabelSubscription, @NonNull TextView fragmentInfoLevel,
      @NonNull RelativeLayout fragmentInfoLevelBlock, @NonNull TextView fragmentInfoLevelPlastic,
      @NonNull ImageView fragmentInfoMap, @NonNull TextView fragmentInfoName,
      @NonNull TextView fragmentInfoNamePlastic, @NonNull SwitchCompat fragmentInfoNoti,
      @NonNull Button fragmentInfoPlasticAdd, @NonNull RelativeLayout fragmentInfoPlasticBlock,
      @NonNull Button fragmentInfoRefererAdd, @NonNull RelativeLayout fragmentInfoRefererBlock,
      @NonNull TextView fragmentInfoRenew,
      @NonNull RelativeLayout fragmentInfoSubscriptionBlock,
      @NonNull RelativeLayout fragmentInfoVerify, @NonNull TextView fragmentInfoVerifyMsg,
      @NonNull NestedScrollView mainContent, @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.fragmentInfoBrancName = fragmentInfoBrancName;
    this.fragmentInfoBranchBlock = fragmentInfoBranchBlock;
    this.fragmentInfoBranchLabel = fragmentInfoBranchLabel;
    this.fragmentInfoBranches = fragmentInfoBranches;
    this.fragmentInfoButtonBuy = fragmentInfoButtonBuy;
    this.fragmentInfoButtonRemove = fragmentInfoButtonRemove;
    this.fragmentInfoButtonVerify = fragmentInfoButtonVerify;
    this.fragmentInfoCarddescription = fragmentInfoCarddescription;
    this.fragmentInfoContact = fragmentInfoContact;
    this.fragmentInfoDate = fragmentInfoDate;
    this.fragmentInfoExpire = fragmentInfoExpire;
    this.fragmentInfoHide = fragmentInfoHide;
    this.fragmentInfoHidetime = fragmentInfoHidetime;
    this.fragmentInfoIcon = fragmentInfoIcon;
    this.fragmentInfoIconBadge = fragmentInfoIconBadge;
    this.fragmentInfoIssue = fragmentInfoIssue;
    this.fragmentInfoLabelExpire = fragmentInfoLabelExpire;
    this.fragmentInfoLabelIssue = fragmentInfoLabelIssue;
    this.fragmentInfoLabelOthers = fragmentInfoLabelOthers;
    this.fragmentInfoLabelPlastic = fragmentInfoLabelPlastic;
    this.fragmentInfoLabelReferer = fragmentInfoLabelReferer;
    this.fragmentInfoLabelSubscription = fragmentInfoLabelSubscription;
    this.fragmentInfoLevel = fragmentInfoLevel;
    this.fragmentInfoLevelBlock = fragmentInfoLevelBlock;
    this.fragmentInfoLevelPlastic = fragmentInfoLevelPlastic;
    this.fragmentInfoMap = fragmentInfoMap;
    this.fragmentInfoName = fragmentInfoName;
    this.fragmentInfoNamePlastic = fragmentInfoNamePlastic;
    this.fragmentInfoNoti = fragmentInfoNoti;
    this.fragmentInfoPlasticAdd = fragmentInfoPlasticAdd;
    this.fragmentInfoPlasticBlock = fragmentInfoPlasticBlock;
    this.fragmentInfoRefererAdd = fragmentInfoRefererAdd;
    this.fragmentInfoRefererBlock = fragmentInfoRefererBlock;
    this.fragmentInfoRenew = fragmentInfoRenew;
    this.fragmentInfoSubscriptionBlock = fragmentInfoSubscriptionBlock;
    this.fragmentInfoVerify = fragmentInfoVerify;
    this.fragmentInfoVerifyMsg = fragmentInfoVerifyMsg;
    this.mainContent = mainContent;
    this.swipeContainer = swipeContainer;
  }

  /**
   * Returns the outermost view of the layout, as ViewBinding requires, with the return type
   * narrowed to SwipeRefreshLayout so callers need no cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container from which to derive layout params for the root,
   * and nothing is attached.
   */
  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because the root is added to it directly
   * and that call would fail on null.
   */
  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left false here because LayoutInflater.inflate returns the parent, not the new root, when it
    // attaches, and bind needs the root.
    View root = inflater.inflate(R.layout.fragment_info, parent, false);
    if (attachToParent) {
      // Added after inflation, so the root joins the parent carrying the layout params computed
      // above.
      parent.addView(root);
    }
    // A missing child makes bind throw, so when attachToParent is true the inflated view is
    // already in the parent by the time that error escapes.
    return bind(root);
  }

  /**
   * Accepts a view from any source, not only from inflate, as long as it is a SwipeRefreshLayout
   * containing every required child id. ViewBindings.findChildViewById searches below the root and
   * does not test the root itself. It also casts its result to the declared type, so a child with
   * the right id but the wrong class ends in a ClassCastException rather than the missing-view
   * error.
   */
  @NonNull
  public static FragmentInfoBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    // Labelled block: a failed lookup breaks out to the lines after it with id still set to the id
    // that failed. Reaching the return inside means every lookup succeeded.
    missingId: {
      // Lookups run in this fixed order and stop at the first failure, so each call reports only
      // one missing id. For example, if fragment_info_hide were absent, the eleven lookups before
      // it would succeed and id would hold R.id.fragment_info_hide at the break. The error would
      // name that id even if later ones were also absent.
      id = R.id.fragment_info_branc_name;
      TextView fragmentInfoBrancName = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoBrancName == null) {
        break missingId;
      }

      id = R.id.fragment_info_branch_block;
      RelativeLayout fragmentInfoBranchBlock = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoBranchBlock == null) {
        break missingId;
      }

      id = R.id.fragment_info_branch_label;
      TextView fragmentInfoBranchLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoBranchLabel == null) {
        break missingId;
      }

      id = R.id.fragment_info_branches;
      Button fragmentInfoBranches = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoBranches == null) {
        break missingId;
      }

      id = R.id.fragment_info_button_buy;
      Button fragmentInfoButtonBuy = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoButtonBuy == null) {
        break missingId;
      }

      id = R.id.fragment_info_button_remove;
      Button fragmentInfoButtonRemove = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoButtonRemove == null) {
        break missingId;
      }

      id = R.id.fragment_info_button_verify;
      Button fragmentInfoButtonVerify = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoButtonVerify == null) {
        break missingId;
      }

      id = R.id.fragment_info_carddescription;
      TextView fragmentInfoCarddescription = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoCarddescription == null) {
        break missingId;
      }

      id = R.id.fragment_info_contact;
      TextView fragmentInfoContact = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoContact == null) {
        break missingId;
      }

      id = R.id.fragment_info_date;
      TextView fragmentInfoDate = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoDate == null) {
        break missingId;
      }

      id = R.id.fragment_info_expire;
      TextView fragmentInfoExpire = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoExpire == null) {
        break missingId;
      }

      id = R.id.fragment_info_hide;
      // The declared type here is SwitchCompat, so the view with this id must be a SwitchCompat or
      // a subclass of it.
      SwitchCompat fragmentInfoHide = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoHide == null) {
        break missingId;
      }

      id = R.id.fragment_info_hidetime;
      TextView fragmentInfoHidetime = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoHidetime == null) {
        break missingId;
      }

      id = R.id.fragment_info_icon;
      // Typed as AppCompatImageView, unlike the plain ImageView lookups below, so this view must
      // be that class or a subclass.
      AppCompatImageView fragmentInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoIcon == null) {
        break missingId;
      }

      id = R.id.fragment_info_icon_badge;
      ImageView fragmentInfoIconBadge = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoIconBadge == null) {
        break missingId;
      }

      id = R.id.fragment_info_issue;
      TextView fragmentInfoIssue = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoIssue == null) {
        break missingId;
      }

      id = R.id.fragment_info_label_expire;
      TextView fragmentInfoLabelExpire = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoLabelExpire == null) {
        break missingId;
      }

      id = R.id.fragment_info_label_issue;
      TextView fragmentInfoLabelIssue = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoLabelIssue == null) {
        break missingId;
      }

      id = R.id.fragment_info_label_others;
      TextView fragmentInfoLabelOthers = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoLabelOthers == null) {
        break missingId;
      }

      id = R.id.fragment_info_label_plastic;
      TextView fragmentInfoLabelPlastic = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoLabelPlastic == null) {
        break missingId;
      }

      id = R.id.fragment_info_label_referer;
      TextView fragmentInfoLabelReferer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoLabelReferer == null) {
        break missingId;
      }

      id = R.id.fragment_info_label_subscription;
      TextView fragmentInfoLabelSubscription = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoLabelSubscription == null) {
        break missingId;
      }

      id = R.id.fragment_info_level;
      TextView fragmentInfoLevel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoLevel == null) {
        break missingId;
      }

      id = R.id.fragment_info_level_block;
      RelativeLayout fragmentInfoLevelBlock = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoLevelBlock == null) {
        break missingId;
      }

      id = R.id.fragment_info_level_plastic;
      TextView fragmentInfoLevelPlastic = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoLevelPlastic == null) {
        break missingId;
      }

      id = R.id.fragment_info_map;
      ImageView fragmentInfoMap = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoMap == null) {
        break missingId;
      }

      id = R.id.fragment_info_name;
      TextView fragmentInfoName = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoName == null) {
        break missingId;
      }

      id = R.id.fragment_info_name_plastic;
      TextView fragmentInfoNamePlastic = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoNamePlastic == null) {
        break missingId;
      }

      id = R.id.fragment_info_noti;
      SwitchCompat fragmentInfoNoti = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoNoti == null) {
        break missingId;
      }

      id = R.id.fragment_info_plastic_add;
      Button fragmentInfoPlasticAdd = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoPlasticAdd == null) {
        break missingId;
      }

      id = R.id.fragment_info_plastic_block;
      RelativeLayout fragmentInfoPlasticBlock = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoPlasticBlock == null) {
        break missingId;
      }

      id = R.id.fragment_info_referer_add;
      Button fragmentInfoRefererAdd = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoRefererAdd == null) {
        break missingId;
      }

      id = R.id.fragment_info_referer_block;
      RelativeLayout fragmentInfoRefererBlock = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoRefererBlock == null) {
        break missingId;
      }

      id = R.id.fragment_info_renew;
      TextView fragmentInfoRenew = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoRenew == null) {
        break missingId;
      }

      id = R.id.fragment_info_subscription_block;
      RelativeLayout fragmentInfoSubscriptionBlock = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoSubscriptionBlock == null) {
        break missingId;
      }

      id = R.id.fragment_info_verify;
      RelativeLayout fragmentInfoVerify = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoVerify == null) {
        break missingId;
      }

      id = R.id.fragment_info_verify_msg;
      TextView fragmentInfoVerifyMsg = ViewBindings.findChildViewById(rootView, id);
      if (fragmentInfoVerifyMsg == null) {
        break missingId;
      }

      // Reached only after every earlier lookup succeeded; a failure here reports main_content.
      id = R.id.main_content;
      NestedScrollView mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      // The root itself serves as swipeContainer instead of a child lookup, since
      // findChildViewById does not test the root view. This cast throws ClassCastException if the
      // root is some other type.
      SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) rootView;

      // The root is cast again for the rootView argument, so rootView and swipeContainer end up as
      // the same object. The argument order must match the constructor's parameter list exactly,
      // because many parameters share a type and a swapped pair would still compile.
      return new FragmentInfoBinding((SwipeRefreshLayout) rootView, fragmentInfoBrancName,
          fragmentInfoBranchBlock, fragmentInfoBranchLabel, fragmentInfoBranches,
          fragmentInfoButtonBuy, fragmentInfoButtonRemove, fragmentInfoButtonVerify,
          fragmentInfoCarddescription, fragmentInfoContact, fragmentInfoDate, fragmentInfoExpire,
          fragmentInfoHide, fragmentInfoHidetime, fragmentInfoIcon, fragmentInfoIconBadge,
          fragmentInfoIssue, fragmentInfoLabelExpire, fragmentInfoLabelIssue,
          fragmentInfoLabelOthers, fragmentInfoLabelPlastic, fragmentInfoLabelReferer,
          fragmentInfoLabelSubscription, fragmentInfoLevel, fragmentInfoLevelBlock,
          fragmentInfoLevelPlastic, fragmentInfoMap, fragmentInfoName, fragmentInfoNamePlastic,
          fragmentInfoNoti, fragmentInfoPlasticAdd, fragmentInfoPlasticBlock, fragmentInfoRefererAdd,
          fragmentInfoRefererBlock, fragmentInfoRenew, fragmentInfoSubscriptionBlock,
          fragmentInfoVerify, fragmentInfoVerifyMsg, mainContent, swipeContainer);
    }
    // Runs only after a break. getResourceName turns the failed numeric id into its full resource
    // name, in package:type/entry form, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is built; the caller gets only the exception, with the resource name
    // appended to the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
