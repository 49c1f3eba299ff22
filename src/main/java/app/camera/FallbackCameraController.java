/*
 * Takes a picture by capturing a single preview frame. take registers a one-shot
 * PreviewFrameCallback on camera, which must be set beforehand. That callback and its background
 * task read session, format and buffer. dispatchResult clears all four fields before passing the
 * result on.
 */
package app.camera;

import android.hardware.Camera;

import engine.CameraController;
import engine.CameraSettings;
import picture.PictureOptions;
import size.PreviewBuffer;

public final class FallbackCameraController extends ClickAdapter {

    public CameraSettings session;


    public Camera camera;


    public PreviewBuffer buffer;

    public int format;

    @Override
    public void dispatchResult() {
        session = null;
        camera = null;
        buffer = null;
        format = 0;
        super.dispatchResult();
    }


    @Override
    public void take() {
        //noinspection deprecation
        camera.setOneShotPreviewCallback(new PreviewFrameCallback(this));
    }

    public FallbackCameraController(PictureOptions options, CameraController camera) {
        super(options, camera);
    }
}
