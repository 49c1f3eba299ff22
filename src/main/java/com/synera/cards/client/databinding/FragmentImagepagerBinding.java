/*
 * Inflates the image-pager layout, whose root is a LinearLayout holding a zoomable PhotoView from
 * the PhotoView library, and binds both to final fields. bind requires only myphotoview, so the
 * error path can report only that id.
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

public final class FragmentImagepagerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final PhotoView myphotoview;

    public FragmentImagepagerBinding(@NonNull LinearLayout rootView,
            @NonNull PhotoView myphotoview) {
        this.rootView = rootView;
        this.myphotoview = myphotoview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentImagepagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentImagepagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.fragment_imagepager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentImagepagerBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        // With one required view, the block either returns a binding or breaks with id already set
        // to R.id.myphotoview.
        missingId: {
            id = R.id.myphotoview;
            PhotoView myphotoview = ViewBindings.findChildViewById(rootView, id);
            if (myphotoview == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout, after the PhotoView has
            // been found.
            return new FragmentImagepagerBinding((LinearLayout) rootView, myphotoview);
        }
        // getResourceName reads the root's Resources, and the resulting name goes into the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
