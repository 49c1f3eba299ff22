/*
 * Wraps the fragment_mmap layout, exposing its LinearLayout root, the ProgressBar with id
 * ProgressBarWeb and the WebView with id maplayout. inflate inflates the layout and passes the
 * root to bind. bind checks both children and either builds the instance or throws naming the
 * missing id.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class FragmentMmapBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar ProgressBarWeb;

  @NonNull
  public final WebView maplayout;

  public FragmentMmapBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar ProgressBarWeb,
      @NonNull WebView maplayout) {
    this.rootView = rootView;
    this.ProgressBarWeb = ProgressBarWeb;
    this.maplayout = maplayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached; parent, when given, contributes layout parameters, and the
    // addView below attaches it only on request.
    View root = inflater.inflate(R.layout.fragment_mmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMmapBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // ProgressBarWeb is searched first, so if both views are absent the exception names
    // ProgressBarWeb; maplayout is reported only when the progress bar exists.
    missingId: {
      id = R.id.ProgressBarWeb;
      ProgressBar ProgressBarWeb = ViewBindings.findChildViewById(rootView, id);
      if (ProgressBarWeb == null) {
        break missingId;
      }

      id = R.id.maplayout;
      WebView maplayout = ViewBindings.findChildViewById(rootView, id);
      if (maplayout == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout.
      return new FragmentMmapBinding((LinearLayout) rootView, ProgressBarWeb, maplayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
