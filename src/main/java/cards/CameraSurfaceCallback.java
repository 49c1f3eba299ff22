package cards;

import android.view.SurfaceHolder;

import com.synera.cards.client.utils.CameraSourcePreview;

/**
 * Surface events of CameraSourcePreview's SurfaceView: records whether the surface can be drawn on
 * and lays the preview out again once it exists.
 */
public final class CameraSurfaceCallback implements SurfaceHolder.Callback {
    public final CameraSourcePreview preview;
    public boolean surfaceAvailable = false;

    public CameraSurfaceCallback(CameraSourcePreview preview) {
        this.preview = preview;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAvailable = true;
        preview.requestLayout();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceAvailable = false;
    }
}
