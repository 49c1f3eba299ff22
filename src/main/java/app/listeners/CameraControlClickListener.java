/*
 * Handles the legacy camera screen's buttons, choosing by kind: 0 takes a picture, 1 flips between
 * the front and back cameras, and any other value closes the activity.
 */
package app.listeners;

import android.view.View;

import com.otaliastudios.cameraview.controls.Facing;
import com.synera.cards.client.LongCameraLegacyActivity;

public final class CameraControlClickListener implements View.OnClickListener {
    public final int kind;
    public final LongCameraLegacyActivity activity;

    public CameraControlClickListener(LongCameraLegacyActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // The camera engine queues the capture on its task queue instead of running it
                // directly, so it is ordered with other camera operations.
                activity.cameraView.takePicture();
                return;
            case 1:
                if (activity.cameraView != null) {
                    // frontCamera is inverted before setFacing, so it already holds the new side:
                    // when it was false the camera goes to FRONT, otherwise to BACK.
                    boolean wasFront = activity.frontCamera;
                    activity.frontCamera = !wasFront;
                    if (!wasFront) {
                        activity.cameraView.setFacing(Facing.FRONT);
                    } else {
                        activity.cameraView.setFacing(Facing.BACK);
                    }
                }
                return;
            default:
                activity.finish();
        }
    }
}
