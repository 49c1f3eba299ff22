package app.camera;

import picture.PictureOptions;

/**
 * Notified of an exception raised for a picture.
 */
public interface PreviewErrorListener {
    /**
     * Receives the picture options the failure belongs to, along with the exception.
     */
    void onError(PictureOptions options, Exception e);
}
