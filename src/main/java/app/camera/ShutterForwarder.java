package app.camera;

import android.hardware.Camera;

/**
 * Logs the camera's shutter callback and forwards it to the owning target.
 */
public final class ShutterForwarder implements Camera.ShutterCallback {
    public final ShutterTarget owner;

    public ShutterForwarder(ShutterTarget owner) {
        this.owner = owner;
    }

    /**
     * Called by the camera when the shutter fires; logged at level 1, then forwarded with true.
     */
    @Override
    public void onShutter() {
        FallbackCameraBase.LOG.log(1, "take(): got onShutter callback.");
        owner.notifyShutter(true);
    }
}
