/*
 * Holds typed references to the activity_webview layout; its root CoordinatorLayout and the
 * MyWebView child are the only views it exposes. The inflate overloads inflate that layout and
 * pass it to bind, which looks up the web view by id and throws, naming the id, if it is absent.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;
import com.synera.cards.client.view.MyWebView;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorlayout;

  @NonNull
  public final MyWebView webview;

  public ActivityWebviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorlayout, @NonNull MyWebView webview) {
    this.rootView = rootView;
    this.coordinatorlayout = coordinatorlayout;
    this.webview = webview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created against parent but not attached by the inflater. The explicit addView
    // below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rootView and coordinatorlayout end up as the same object, both cast from the given root.
      CoordinatorLayout coordinatorlayout = (CoordinatorLayout) rootView;

      id = R.id.webview;
      MyWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityWebviewBinding((CoordinatorLayout) rootView, coordinatorlayout, webview);
    }
    // Only the web view lookup can break out of the block, so id here is always R.id.webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
