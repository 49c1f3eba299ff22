package app.listeners;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;
import com.synera.cards.client.LongCameraLegacyActivity;
import com.synera.cards.client.LongPreviewActivity;

import java.io.File;

/**
 * Holds a reference to the legacy camera activity; a taken picture is written to the file the
 * preview screen reads, and the preview opens with the camera screen's extras.
 */
public final class LongCameraHolder extends CameraListener {
    public final LongCameraLegacyActivity activity;

    public LongCameraHolder(LongCameraLegacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(@NonNull PictureResult result) {
        File file = new File(activity.getCacheDir() + "/previewImagetmp.jpg");
        result.toFile(file, written -> {
            Intent intent = new Intent(activity, LongPreviewActivity.class);
            if (activity.extras != null) {
                intent.putExtras(activity.extras);
            }
            activity.startActivity(intent);
        });
    }
}
