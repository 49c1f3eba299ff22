/*
 * Tracks a scroll gesture and turns its sensitivity into a new control value.
 */
package camera.gesture;

import android.view.GestureDetector;

import com.otaliastudios.cameraview.CameraLogger;

/**
 * Entity for tracking scroll gestures.
 */
public final class ScrollGestureTracker extends GestureTracker {
    public static final CameraLogger LOG = CameraLogger.create(ScrollGestureTracker.class.getSimpleName());
    public float sensitivity;
    public GestureDetector gestureDetector;
    public boolean scrolling;

    public ScrollGestureTracker(int pointerCount) {
        super(pointerCount);
    }

    @Override
    public float computeValue(float current, float min, float max) {
        // Moves by twice the sensitivity's share of the range, e.g. min 0, max 10, sensitivity 0.1
        // gives current + 2.
        return current + (max - min) * this.sensitivity * 2.0F;
    }

}
