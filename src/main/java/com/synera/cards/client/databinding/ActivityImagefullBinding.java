/*
 * Binds the activity_imagefull layout, whose root is itself the ViewPager, so there is no child
 * lookup and no id can be reported missing. bind only checks for null and casts the root.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.synera.cards.client.R;

public final class ActivityImagefullBinding implements ViewBinding {
    @NonNull
    public final ViewPager rootView;

    /**
     * Same instance as rootView, because bind casts the root into both fields.
     */
    @NonNull
    public final ViewPager pager;

    public ActivityImagefullBinding(@NonNull ViewPager rootView, @NonNull ViewPager pager) {
        this.rootView = rootView;
        this.pager = pager;
    }

    @Override
    @NonNull
    public ViewPager getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityImagefullBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImagefullBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_imagefull, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImagefullBinding bind(@NonNull View rootView) {
        // With no lookups, this is the only failure bind reports itself, and the message is the
        // parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout root is not a ViewPager.
        ViewPager pager = (ViewPager) rootView;

        return new ActivityImagefullBinding((ViewPager) rootView, pager);
    }
}
