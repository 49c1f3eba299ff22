package app.camera;

import android.hardware.Camera;

import engine.CameraSettings;
import frame.FrameDispatcher;
import picture.PictureOptions;
import size.Size;
import threads.BackgroundThreads;

/**
 * One-shot preview callback that turns the next preview frame into the picture.
 */
public final class PreviewFrameCallback implements Camera.PreviewCallback {
    public final FallbackCameraController host;

    public PreviewFrameCallback(FallbackCameraController host) {
        this.host = host;
    }

    @Override
    public void onPreviewFrame(byte[] data, final Camera camera) {
        host.dispatchShutter(false);

        // Rotation and size are read here, before the background task overwrites them in the
        // result.
        int rotation = ((PictureOptions) host.result).rotation;
        Size sourceSize = ((PictureOptions) host.result).size;
        // The session and format are kept too, as the background task's dispatchResult clears them.
        CameraSettings session = host.session;
        int format = host.format;
        Size streamSize = host.session.getStreamSize(2);
        if (streamSize == null) {
            throw new IllegalStateException("Preview stream size should never be null here.");
        }

        // Rotate, convert to JPEG and dispatch in background thread.
        FrameRotationTask task = new FrameRotationTask(
                this,
                data,
                streamSize,
                rotation,
                sourceSize
        );
        // Encoding runs on the "FallbackCameraThread" handler, so this callback returns without
        // doing the JPEG work.
        BackgroundThreads.get("FallbackCameraThread").handler.post(task);

        // Register the session again as the buffered preview callback.
        camera.setPreviewCallbackWithBuffer(null);
        camera.setPreviewCallbackWithBuffer(session);

        ((FrameDispatcher) session.getFrameDispatcher()).configure(format, streamSize, session.frameConfig);
    }
}
