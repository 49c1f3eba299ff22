/*
 * A WebView that acts as a nested scrolling child and forwards every NestedScrollingChild call to
 * a NestedScrollingChildHelper. onTouchEvent starts a vertical nested scroll on ACTION_DOWN. On
 * each move it offers the delta to the parent through pre-scroll, reports the remainder through
 * dispatchNestedScroll, and it stops the nested scroll on up or cancel. lastY and nestedOffsetY
 * carry state across the events of one gesture. The copied event is shifted so that WebView sees
 * coordinates that follow the view's own movement in the window.
 */
package com.synera.cards.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class MyWebView extends WebView implements NestedScrollingChild {

    public final NestedScrollingChildHelper helper;
    /**
     * Filled by the helper with how far this view moved in the window during a dispatch; index 1
     * holds y.
     */
    public final int[] scrollOffset = new int[2];
    /**
     * Filled with what the parent consumed in pre-scroll; index 1 holds the y pixels it took.
     */
    public final int[] scrollConsumed = new int[2];
    /**
     * Previous event y, corrected for the view's own movement, used to compute each move's delta.
     */
    public int lastY;
    /**
     * Total window offset built up since ACTION_DOWN, and added to every event of the gesture.
     */
    public int nestedOffsetY;

    public MyWebView(Context context) {
        super(context);
        // The helper is created before the enable call because the overridden
        // setNestedScrollingEnabled uses it.
        helper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    public MyWebView (Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    public MyWebView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        helper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }


    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        helper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public final boolean isNestedScrollingEnabled() {
        return helper.isNestedScrollingEnabled();
    }

    @Override
    public final boolean startNestedScroll(int axes) {
        return helper.startNestedScroll(axes);
    }

    @Override
    public final void stopNestedScroll() {
        helper.stopNestedScroll();
    }

    @Override
    public final boolean hasNestedScrollingParent() {
        return helper.hasNestedScrollingParent();
    }

    @Override
    public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public final boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return helper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public final boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return helper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public final boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return helper.dispatchNestedPreFling(velocityX, velocityY);
    }


    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        boolean returnValue;
        // Works on a copy so the offsets applied below leave the caller's event unchanged.
        MotionEvent event = MotionEvent.obtain(e);
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Reset for each new gesture so offsets from the previous one don't carry over.
            nestedOffsetY = 0;
        }
        // Read before the offset is applied, so lastY and deltaY use the event's own position.
        int eventY = (int) event.getY();
        event.offsetLocation(0, nestedOffsetY);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. For example, lastY 300 and eventY 280 give
                // 20.
                int deltaY = lastY - eventY;
                // NestedPreScroll
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // Keeps only what the parent left. For example, 20 with 15 consumed leaves 5.
                    deltaY -= scrollConsumed[1];
                    lastY = eventY - scrollOffset[1];
                    event.offsetLocation(0, -scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }

                // NestedScroll
                if (dispatchNestedScroll(0, scrollOffset[1], 0, deltaY, scrollOffset)) {
                    // Shifts the event and lastY by however far the view moved in the window
                    // during the nested scroll.
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                    lastY -= scrollOffset[1];
                }

                returnValue = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_DOWN:
                returnValue = super.onTouchEvent(event);
                lastY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                returnValue = super.onTouchEvent(event);
                stopNestedScroll();
                break;
            default:
                // Other actions, such as pointer events, still reach WebView, but this path
                // returns false.
                super.onTouchEvent(event);
                return false;
        }

        return returnValue;
    }


}
