package app.listeners;

import android.view.View;

import com.synera.cards.client.LongCameraLegacyActivity;

import controls.CameraFacing;
import engine.PictureCaptureTask;
import orchestrator.TaskPriority;
import picture.PictureOptions;

/**
 * Camera buttons: kind 0 takes a picture, 1 switches the lens, and any other value closes the
 * screen.
 */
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
                LongCameraLegacyActivity cameraActivity = activity;
                // The capture is queued on the camera task queue instead of running directly, so
                // it is ordered with other camera operations.
                cameraActivity.cameraView.p.taskQueue.schedule(
                    "take picture", TaskPriority.BIND,
                    new PictureCaptureTask(cameraActivity.cameraView.p, new PictureOptions(),
                        cameraActivity.cameraView.p.captureFlag, 0));
                return;
            case 1:
                LongCameraLegacyActivity switchActivity = activity;
                if (switchActivity.cameraView != null) {
                    // The flag flips before facing is set, so it describes the lens just
                    // requested.
                    boolean wasFront = switchActivity.frontCamera;
                    switchActivity.frontCamera = !wasFront;
                    if (!wasFront) {
                        switchActivity.cameraView.setFacing(CameraFacing.FRONT);
                    } else {
                        switchActivity.cameraView.setFacing(CameraFacing.BACK);
                    }
                }
                return;
            default:
                activity.finish();
        }
    }
}
