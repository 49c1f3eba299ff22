package picker;

import android.content.DialogInterface;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

/** "Gallery" in the picker's chooser: opens the system photo picker for one image. */
public final class GalleryClickListener implements DialogInterface.OnClickListener {
    public final ActivityResultLauncher launcher;

    public GalleryClickListener(ActivityResultLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        launcher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
    }
}
