/*
 * A ListView that declares NestedScrollingChild and GestureDetector.OnGestureListener. Its gesture
 * callbacks consume nothing: each boolean callback returns false, and onScroll only logs the
 * distances. stopNestedScroll is overridden with an empty body, and the other overrides pass
 * straight through to ListView.
 */
package com.synera.cards.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;

public class MyListView extends ListView implements NestedScrollingChild, GestureDetector.OnGestureListener {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
    }

    /**
     * Empty body, so a call to stop a nested scroll on this list never reaches ListView's own
     * handling.
     */
    @Override
    public final void stopNestedScroll() {

    }


    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        // Only logs the scroll distances, and the false return leaves the scroll unconsumed.
        Log.d("mymy onScroll", distanceX+";"+distanceY);
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {

    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
