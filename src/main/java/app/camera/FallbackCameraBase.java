package app.camera;

import capture.CameraTaskBase;
import engine.CameraController;
import logging.Logger2;
import picture.PictureOptions;

/**
 * Base class that holds the shared logger for these picture tasks.
 */
public abstract class FallbackCameraBase extends CameraTaskBase {
    /**
     * One static logger, tagged with this class's simple name, shared by the related camera
     * classes.
     */
    public static final Logger2 LOG = Logger2.create(FallbackCameraBase.class.getSimpleName());

    public FallbackCameraBase(PictureOptions options, CameraController camera) {
        super(options, camera);
    }
}
