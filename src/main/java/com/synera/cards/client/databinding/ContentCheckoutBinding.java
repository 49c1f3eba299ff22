/*
 * Binds the content_checkout layout to typed fields so callers reach its views without repeated
 * lookups. Both inflate methods build the view tree and hand it to bind. bind looks up each
 * required child by ID and wraps the root and children in one immutable binding. A missing child
 * ends in a NullPointerException naming that ID.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ContentCheckoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final RecyclerView list;

  /**
   * Same object as rootView: bind casts the root to ConstraintLayout and stores that one reference
   * in both fields.
   */
  @NonNull
  public final ConstraintLayout mainGroup;

  @NonNull
  public final LinearLayout noteLayout;

  @NonNull
  public final EditText noteView;

  @NonNull
  public final AppCompatButton paynow;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final LinearLayout totalbar;

  public ContentCheckoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView empty,
      @NonNull RecyclerView list, @NonNull ConstraintLayout mainGroup,
      @NonNull LinearLayout noteLayout, @NonNull EditText noteView,
      @NonNull AppCompatButton paynow, @NonNull TextView totalPrice,
      @NonNull LinearLayout totalbar) {
    this.rootView = rootView;
    this.empty = empty;
    this.list = list;
    this.mainGroup = mainGroup;
    this.noteLayout = noteLayout;
    this.noteView = noteView;
    this.paynow = paynow;
    this.totalPrice = totalPrice;
    this.totalbar = totalbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater drops the root's layout_* attributes and nothing is attached, so
    // the caller must place getRoot() into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the inflater builds layout params from
    // parent but returns the layout root itself; addView below does the attaching.
    View root = inflater.inflate(R.layout.content_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCheckoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that
    // failed. Checks run in field order, so if note_view and paynow are both absent only note_view
    // is named.
    missingId: {
      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Not looked up: the root doubles as mainGroup, and the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      ConstraintLayout mainGroup = (ConstraintLayout) rootView;

      id = R.id.note_layout;
      LinearLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.note_view;
      EditText noteView = ViewBindings.findChildViewById(rootView, id);
      if (noteView == null) {
        break missingId;
      }

      id = R.id.paynow;
      AppCompatButton paynow = ViewBindings.findChildViewById(rootView, id);
      if (paynow == null) {
        break missingId;
      }

      id = R.id.total_price;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.totalbar;
      LinearLayout totalbar = ViewBindings.findChildViewById(rootView, id);
      if (totalbar == null) {
        break missingId;
      }

      return new ContentCheckoutBinding((ConstraintLayout) rootView, empty, list, mainGroup,
          noteLayout, noteView, paynow, totalPrice, totalbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
