/*
 * Binds the order-history layout the same way: inflate builds it from
 * R.layout.fragment_order_history, and bind looks up four required children in fixed order, then
 * casts the root to ConstraintLayout. A missing child ends in a NullPointerException naming the
 * first absent id.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class FragmentOrderHistoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView nocontentImage;

  @NonNull
  public final TextView nocontentText;

  @NonNull
  public final RecyclerView orderList;

  /**
   * Here R.id.progress is a ProgressBar, unlike the order-detail layout where that id binds a
   * RelativeLayout; the assignment in bind checks this type.
   */
  @NonNull
  public final ProgressBar progress;

  public FragmentOrderHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView nocontentImage, @NonNull TextView nocontentText,
      @NonNull RecyclerView orderList, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.nocontentImage = nocontentImage;
    this.nocontentText = nocontentText;
    this.orderList = orderList;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that bind receives the layout's own root rather than
    // parent; attaching on request needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_order_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.nocontent_image;
      ImageView nocontentImage = ViewBindings.findChildViewById(rootView, id);
      if (nocontentImage == null) {
        break missingId;
      }

      id = R.id.nocontent_text;
      TextView nocontentText = ViewBindings.findChildViewById(rootView, id);
      if (nocontentText == null) {
        break missingId;
      }

      id = R.id.order_list;
      // If order_list is absent, the error names order_list and progress is never looked up.
      RecyclerView orderList = ViewBindings.findChildViewById(rootView, id);
      if (orderList == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout fails with
      // ClassCastException only after all four children were found.
      return new FragmentOrderHistoryBinding((ConstraintLayout) rootView, nocontentImage,
          nocontentText, orderList, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
