package app.cards;

import android.graphics.Bitmap;
import android.view.PixelCopy;
import android.widget.Toast;

import com.synera.cards.client.WebActivity;

/**
 * Receives the pixels of the web page copied by PixelCopy and saves them to the gallery under the
 * given name, then confirms with a toast.
 */
public final class ScreenshotSaver implements PixelCopy.OnPixelCopyFinishedListener {
    public final WebActivity activity;
    public final Bitmap bitmap;
    public final String message;
    public final String name;

    public ScreenshotSaver(WebActivity activity, Bitmap bitmap, String message, String name) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.message = message;
        this.name = name;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        if (copyResult == PixelCopy.SUCCESS) {
            if (AppUtils.saveBitmapToGallery(activity, bitmap, message, activity.cardId, name, null) != null) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
