/*
 * Wraps the main bottom bar layout, exposing the bar itself, its new, QR and update entries, and
 * the update entry's icon, count and label. inflate builds the tree and hands it to bind. bind
 * takes the root as the bar, then looks up six children in a fixed order. It returns the binding
 * only when all six exist and otherwise throws, naming the first one missing.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class MainBottomBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final LinearLayout createBar;

  @NonNull
  public final LinearLayout createBarNew;

  @NonNull
  public final LinearLayout createBarQr;

  /**
   * This entry is a RelativeLayout, unlike the other two entries, which are LinearLayouts.
   */
  @NonNull
  public final RelativeLayout createBarUpdate;

  @NonNull
  public final ImageView iconBarUpdate;

  /**
   * A text view inside the layout that shows an update count; the field only holds the reference
   * and sets no text.
   */
  @NonNull
  public final TextView itemUpdateCount;

  @NonNull
  public final TextView textBarUpdate;

  public MainBottomBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout createBar,
      @NonNull LinearLayout createBarNew, @NonNull LinearLayout createBarQr,
      @NonNull RelativeLayout createBarUpdate, @NonNull ImageView iconBarUpdate,
      @NonNull TextView itemUpdateCount, @NonNull TextView textBarUpdate) {
    this.rootView = rootView;
    this.createBar = createBar;
    this.createBarNew = createBarNew;
    this.createBarQr = createBarQr;
    this.createBarUpdate = createBarUpdate;
    this.iconBarUpdate = iconBarUpdate;
    this.itemUpdateCount = itemUpdateCount;
    this.textBarUpdate = textBarUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached bar that the caller must add to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root that parent's layout
    // parameters. The flag below controls attaching and requires a non-null parent when it is
    // true.
    View root = inflater.inflate(R.layout.main_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBottomBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any id is checked.
      LinearLayout createBar = (LinearLayout) rootView;

      // Each of the six lookups first stores its id. A break therefore carries the id of the view
      // that failed, and later lookups never run.
      id = R.id.create_bar_new;
      LinearLayout createBarNew = ViewBindings.findChildViewById(rootView, id);
      if (createBarNew == null) {
        break missingId;
      }

      id = R.id.create_bar_qr;
      LinearLayout createBarQr = ViewBindings.findChildViewById(rootView, id);
      if (createBarQr == null) {
        break missingId;
      }

      id = R.id.create_bar_update;
      RelativeLayout createBarUpdate = ViewBindings.findChildViewById(rootView, id);
      if (createBarUpdate == null) {
        break missingId;
      }

      id = R.id.icon_bar_update;
      ImageView iconBarUpdate = ViewBindings.findChildViewById(rootView, id);
      if (iconBarUpdate == null) {
        break missingId;
      }

      // The count and label lookups come last, so they are reported only once the three entries
      // and the icon have all been found.
      id = R.id.item_update_count;
      TextView itemUpdateCount = ViewBindings.findChildViewById(rootView, id);
      if (itemUpdateCount == null) {
        break missingId;
      }

      id = R.id.text_bar_update;
      TextView textBarUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textBarUpdate == null) {
        break missingId;
      }

      // The root is cast again here for the rootView argument; this cast cannot fail, because the
      // earlier cast already succeeded.
      return new MainBottomBarBinding((LinearLayout) rootView, createBar, createBarNew, createBarQr,
          createBarUpdate, iconBarUpdate, itemUpdateCount, textBarUpdate);
    }
    // For example, if create_bar_qr is absent, the loop of checks stops at the second lookup with
    // id equal to R.id.create_bar_qr, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
