/*
 * Tracks tap and long-tap gestures; computeValue returns 0, since a tap sets no continuous value.
 */
package camera.gesture;

import android.view.GestureDetector;

/**
 * Entity for tracking tap gestures.
 */
public final class TapGestureTracker extends GestureTracker {
    public GestureDetector gestureDetector;
    public boolean tapped;

    @Override
    public float computeValue(float current, float min, float max) {
        return 0;
    }

    public TapGestureTracker(int pointerCount) {
        super(pointerCount);
    }
}
