/*
 * A CoordinatorLayout behavior that slides a LinearLayout down by its own height when content
 * scrolls down and back to 0 when it scrolls up. onLayoutChild records the height,
 * onStartNestedScroll accepts only vertical scrolls, and onNestedScroll checks the visible flag so
 * each change of direction starts a single 100 ms animation.
 */
package com.synera.cards.client.view;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class HomeScrollingBehavior extends CoordinatorLayout.Behavior {

    /**
     * Starts true, which matches a translation of 0 before any scroll.
     */
    public boolean visible = true;
    public int headerHeight;

    @Override
    public final boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        LinearLayout layout = (LinearLayout) child;
        // Read again on each layout, so hiding the view moves it by its full current height.
        headerHeight = layout.getHeight();
        return super.onLayoutChild(parent, layout, layoutDirection);
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        LinearLayout layout = (LinearLayout) child;
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        LinearLayout layout = (LinearLayout) child;
        Log.d("mymy change", dyUnconsumed + ";" + dyConsumed);
        // Any positive dy, consumed or not, counts as scrolling down. For example, dyConsumed 0
        // with dyUnconsumed 12 still hides the view.
        if (dyUnconsumed > 0 || dyConsumed > 0) {//down
            if (visible) {
                visible = false;
                layout.clearAnimation();
                layout.animate()
                        .translationY(headerHeight)
                        .setDuration(100);
            }

        } else if (dyUnconsumed < 0 || dyConsumed < 0) { // up
            if (!visible) {
                visible = true;
                layout.clearAnimation();
                layout.animate()
                        .translationY(0)
                        .setDuration(100);
            }
        }


    }


}
