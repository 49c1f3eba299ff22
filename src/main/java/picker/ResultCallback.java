package picker;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.synera.imagepickercropper.PickActivity;

import java.io.IOException;

/**
 * Result of the picker's two launchers: kind 0 is the camera (TakePicture gives a Boolean, the photo
 * is in pendingUri), kind 1 the gallery (PickVisualMedia gives the picked Uri or null). A picture
 * is cached scaled and goes to the cropper; nothing picked closes the picker.
 */
public final class ResultCallback implements ActivityResultCallback {
    public final PickActivity activity;
    public final int kind;

    public ResultCallback(PickActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
        if (kind == 1) {
            activity.pendingUri = (Uri) result;
        } else if (!Boolean.TRUE.equals(result)) {
            activity.pendingUri = null;
        }
        if (activity.pendingUri == null) {
            activity.finish();
            return;
        }
        try {
            activity.cacheScaledImage(activity, activity.pendingUri);
            activity.startCrop();
        } catch (IOException e) {
            e.printStackTrace();
            activity.finish();
        }
    }
}
