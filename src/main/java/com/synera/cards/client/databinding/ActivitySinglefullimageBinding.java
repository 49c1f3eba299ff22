/*
 * Binds the activity_singlefullimage layout, whose LinearLayout root holds one required PhotoView.
 * Both inflate overloads end in bind, which finds imagefullview by id and throws a
 * NullPointerException naming it if it is absent.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.synera.cards.client.R;

public final class ActivitySinglefullimageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PhotoView imagefullview;

  public ActivitySinglefullimageBinding(@NonNull LinearLayout rootView,
      @NonNull PhotoView imagefullview) {
    this.rootView = rootView;
    this.imagefullview = imagefullview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySinglefullimageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySinglefullimageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is done by hand below, and only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_singlefullimage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySinglefullimageBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a failed check can only ever report imagefullview.
    missingId: {
      id = R.id.imagefullview;
      PhotoView imagefullview = ViewBindings.findChildViewById(rootView, id);
      if (imagefullview == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root is a different view type.
      return new ActivitySinglefullimageBinding((LinearLayout) rootView, imagefullview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
