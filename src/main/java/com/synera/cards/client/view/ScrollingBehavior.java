/*
 * A CoordinatorLayout behavior that ties a LinearLayout to an AppBarLayout and moves it in
 * proportion to the app bar's y position.
 */
package com.synera.cards.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class ScrollingBehavior extends CoordinatorLayout.Behavior {
    /**
     * This context-and-attributes constructor lets the behavior be named in layout XML.
     */
    public ScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        LinearLayout layout = (LinearLayout) child;
        return dependency instanceof AppBarLayout;
    }

    // To move under topbar
    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        LinearLayout layout = (LinearLayout) child;
        if (dependency instanceof AppBarLayout) {
            int totalHeight = dependency.getMeasuredHeightAndState();
            int realHeight = layout.getMeasuredHeightAndState();
            float translate = dependency.getY();
            // Scales the app bar's offset by the ratio of the two heights and negates it. For
            // example, app bar y -50 with height 200 and a 100 px child gives translationY 25.
            ViewCompat.setTranslationY(layout, -(translate / totalHeight * realHeight));
        }
        // Returning true tells CoordinatorLayout that the child's position changed.
        return true;
    }

}
