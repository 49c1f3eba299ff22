/*
 * Pinch listener with two uses picked by kind: 0 zooms the try screen's overlay image, and any
 * other kind feeds a PinchGestureTracker. Both return true, so the detector measures the next
 * factor from this event.
 */
package app.listeners;

import android.view.ScaleGestureDetector;

import com.synera.cards.client.LongTryActivity;

import camera.gesture.PinchGestureTracker;

public final class ScaleGestureHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final int kind;
    public final Object target;

    public ScaleGestureHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        switch (kind) {
            case 0:
                LongTryActivity tryActivity = (LongTryActivity) target;
                // Factors multiply into a running scale: 1.0 times 1.1 times 1.2 gives 1.32.
                tryActivity.scale *= detector.getScaleFactor();
                tryActivity.overlayImage.setScaleX(tryActivity.scale);
                tryActivity.overlayImage.setScaleY(tryActivity.scale);
                return true;
            default:
                PinchGestureTracker tracker = (PinchGestureTracker) target;
                tracker.scaling = true;
                // A factor of 1.05 gives 0.1, and 0.95 gives -0.1.
                tracker.scaleLimit = (detector.getScaleFactor() - 1.0f) * 2.0f;
                return true;
        }
    }
}
