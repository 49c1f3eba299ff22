package camera.gesture;

import android.graphics.PointF;

/**
 * Base for gesture trackers; the point array holds one PointF per pointer, all starting at the
 * origin.
 */
public abstract class GestureTracker {
    public final PointF[] points;
    public boolean active;
    public GestureType gestureType;

    public GestureTracker(int pointerCount) {
        points = new PointF[pointerCount];

        for (int i = 0; i < pointerCount; i++) {
            points[i] = new PointF(0.0F, 0.0F);
        }
    }

    public abstract float computeValue(float current, float min, float max);

    /**
     * Computes the new value, clamps it to [min, max] and snaps it back to the
     * current value when it lies within 1% of the range around it.
     */
    public final float clampAndSnap(float current, float min, float max) {
        float v = computeValue(current, min, max);

        if (v < min) {
            v = min;
        }

        if (v > max) {
            v = max;
        }

        // Snap distance is 1% of the range, e.g. range 0 to 100 gives 1, so values from 49 to 51
        // near a current 50 stay at 50.
        float snapDistance = (max - min) / 50.0F / 2.0F;

        if (v >= current - snapDistance && v <= current + snapDistance) {
            v = current;
        }

        return v;
    }
}
