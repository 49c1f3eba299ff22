/*
 * Binds the activity_fullwebview layout: a LinearLayout root holding a WebView with id
 * fullscreen_webview. Instances come from bind, called either directly or through inflate. bind
 * will not build one without the WebView and throws a NullPointerException that names the missing
 * id.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synera.cards.client.R;

public final class ActivityFullwebviewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final WebView fullscreenWebview;

    public ActivityFullwebviewBinding(@NonNull LinearLayout rootView,
            @NonNull WebView fullscreenWebview) {
        this.rootView = rootView;
        this.fullscreenWebview = fullscreenWebview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFullwebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFullwebviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so this call returns the layout root for binding; the parent,
        // if given, only contributes layout parameters here.
        View root = inflater.inflate(R.layout.activity_fullwebview, parent, false);
        // Attaching happens only on request and needs a non-null parent, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFullwebviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.fullscreen_webview;
            // Only views below the root are searched, so a root carrying this id would not count
            // as found.
            WebView fullscreenWebview = ViewBindings.findChildViewById(rootView, id);
            if (fullscreenWebview == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ActivityFullwebviewBinding((LinearLayout) rootView, fullscreenWebview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
