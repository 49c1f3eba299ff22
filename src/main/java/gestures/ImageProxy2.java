package gestures;

import com.synera.cards.client.LongTryActivity;
import com.synera.cards.client.RotationGestureDetector;

/**
 * The try-on screen's rotation listener: holds the screen (the touch handler reaches it through
 * the pointer tracker) and turns the overlay by each rotation step about its centre.
 */
public final class ImageProxy2 implements RotationGestureDetector.OnRotationGestureListener {
    public final LongTryActivity host;

    public ImageProxy2(LongTryActivity host) {
        this.host = host;
    }

    @Override
    public boolean onRotation(RotationGestureDetector rotationDetector) {
        host.rotation += rotationDetector.getAngle();
        host.targetView.setPivotX(host.targetView.getWidth() / 2);
        host.targetView.setPivotY(host.targetView.getHeight() / 2);
        host.targetView.setRotation(host.rotation);
        return true;
    }
}
