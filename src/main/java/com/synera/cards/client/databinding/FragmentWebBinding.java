/*
 * Binds the web layout: a LinearLayout root holding a progress bar and a WebView. inflate inflates
 * the layout, adds it to parent only on request and delegates to bind. bind finds ProgressBarWeb,
 * then webview, and throws naming the first id it cannot find.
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

public final class FragmentWebBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar ProgressBarWeb;

  @NonNull
  public final WebView webview;

  public FragmentWebBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar ProgressBarWeb,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.ProgressBarWeb = ProgressBarWeb;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent, which the caller must attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebBinding bind(@NonNull View rootView) {
    int id;
    // If ProgressBarWeb is missing, the webview lookup never runs and the message names
    // ProgressBarWeb.
    missingId: {
      id = R.id.ProgressBarWeb;
      ProgressBar ProgressBarWeb = ViewBindings.findChildViewById(rootView, id);
      if (ProgressBarWeb == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentWebBinding((LinearLayout) rootView, ProgressBarWeb, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
