package camera.gesture;

import android.view.ScaleGestureDetector;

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
        // the pinch moves the value by its share of the whole range
        return current + this.scaleLimit * (max - min);
    }
}
