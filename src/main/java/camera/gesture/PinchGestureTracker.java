package camera.gesture;

import android.view.ScaleGestureDetector;

import app.util.StringUtils;

/**
 * Entity for tracking pinch gestures.
 */
public final class PinchGestureTracker extends GestureTracker {
    public ScaleGestureDetector scaleDetector;
    public boolean scaling;
    public float scaleLimit;

    public PinchGestureTracker(int pointerCount) {
        super(pointerCount);
    }

    @Override
    public float computeValue(float current, float min, float max) {
        return StringUtils.scaledOffset(max, min, this.scaleLimit, current);
    }
}
