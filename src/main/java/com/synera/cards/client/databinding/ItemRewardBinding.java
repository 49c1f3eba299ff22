/*
 * Binds the item_reward layout to final typed fields: a constraint layout root with expire, name,
 * point and remark texts, an icon, a redeem button and two plain views. Both inflate overloads
 * create the view and pass it to bind, which finds all eight children by id before building the
 * instance. The two plain views are typed only as View, so callers get no widget-specific methods
 * on them.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemRewardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView expire;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView point;

  @NonNull
  public final Button redeem;

  @NonNull
  public final TextView remark;

  /**
   * Typed as View rather than a widget subclass, so a view of any class with this id binds here.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view3;

  public ItemRewardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView expire,
      @NonNull ImageView icon, @NonNull TextView name, @NonNull TextView point,
      @NonNull Button redeem, @NonNull TextView remark, @NonNull View view,
      @NonNull View view3) {
    this.rootView = rootView;
    this.expire = expire;
    this.icon = icon;
    this.name = name;
    this.point = point;
    this.redeem = redeem;
    this.remark = remark;
    this.view = view;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRewardBinding bind(@NonNull View rootView) {
    int id;
    // With eight lookups, the error names whichever child is absent first. If expire, icon, name,
    // point and redeem resolve but remark does not, id is R.id.remark at the break and the message
    // names remark; view and view3 are never searched.
    missingId: {
      id = R.id.expire;
      TextView expire = ViewBindings.findChildViewById(rootView, id);
      if (expire == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.point;
      TextView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.redeem;
      // The generic result is cast to Button on assignment, so a view with this id of another
      // class throws ClassCastException rather than taking the break.
      Button redeem = ViewBindings.findChildViewById(rootView, id);
      if (redeem == null) {
        break missingId;
      }

      id = R.id.remark;
      TextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemRewardBinding((ConstraintLayout) rootView, expire, icon, name, point, redeem,
          remark, view, view3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
