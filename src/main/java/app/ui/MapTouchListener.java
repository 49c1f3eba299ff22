/*
 * Lets the map WebView keep horizontal drags away from its parent, while still passing every event
 * on to the WebView.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class MapTouchListener implements View.OnTouchListener {
    public float downX;

    public final StoreMapFragment mapFragment;

    public MapTouchListener(StoreMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    // Keeps the parent from intercepting horizontal drags over the map.
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            int actionMasked = motionEvent.getActionMasked();
            // DOWN claims the gesture and records x. MOVE claims it again once the finger passes
            // the touch slop, for example 30 px against a slop of 24. UP releases the gesture and
            // resets x.
            if (actionMasked != MotionEvent.ACTION_DOWN) {
                if (actionMasked != MotionEvent.ACTION_UP) {
                    if (actionMasked == MotionEvent.ACTION_MOVE && Math.abs(this.downX - motionEvent.getRawX()) > ((float) ViewConfiguration.get(this.mapFragment.activity).getScaledTouchSlop())) {
                        this.mapFragment.webView.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    this.mapFragment.webView.getParent().requestDisallowInterceptTouchEvent(false);
                    this.downX = 0.0f;
                }
            } else {
                this.mapFragment.webView.getParent().requestDisallowInterceptTouchEvent(true);
                this.downX = motionEvent.getRawX();
            }
        } catch (Exception e) {
        }
        // Returning false leaves the WebView's own touch handling in place; exceptions above are
        // ignored.
        return false;
    }
}
