/*
 * Binds the item_news_full layout: a LinearLayout root, an image and a title. inflate builds the
 * tree and passes its root to bind, which finds the two children by ID and wraps them in a final
 * holder. newsRootElement is the root itself. A missing child ends binding with a
 * NullPointerException naming its ID.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ItemNewsFullBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView newsElement;

  /**
   * Holds the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout newsRootElement;

  @NonNull
  public final TextView newsTitle;

  public ItemNewsFullBinding(@NonNull LinearLayout rootView, @NonNull ImageView newsElement,
      @NonNull LinearLayout newsRootElement, @NonNull TextView newsTitle) {
    this.rootView = rootView;
    this.newsElement = newsElement;
    this.newsRootElement = newsRootElement;
    this.newsTitle = newsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsFullBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens next, so it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_news_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsFullBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.news_element;
      ImageView newsElement = ViewBindings.findChildViewById(rootView, id);
      if (newsElement == null) {
        break missingId;
      }

      // The cast runs between the two lookups, so a root that is not a LinearLayout throws
      // ClassCastException before news_title is checked.
      LinearLayout newsRootElement = (LinearLayout) rootView;

      // id is reassigned here, so a null title reports news_title, not news_element.
      id = R.id.news_title;
      TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      return new ItemNewsFullBinding((LinearLayout) rootView, newsElement, newsRootElement,
          newsTitle);
    }
    // Only reachable through a break, with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
