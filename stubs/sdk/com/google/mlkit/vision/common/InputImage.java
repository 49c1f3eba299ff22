// Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage (barcode-scanning): ML Kit's
// decoder is native and can't run under Robolectric, so ML Kit isn't in the build. This holds the
// picked bitmap or the camera frame for the BarcodeScanner stand-in, which decodes with ZXing.
package com.google.mlkit.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class InputImage {
    private final Bitmap bitmap;
    private final Image mediaImage;
    private final int rotationDegrees;

    private InputImage(Bitmap bitmap, Image mediaImage, int rotationDegrees) {
        this.bitmap = bitmap;
        this.mediaImage = mediaImage;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap, null, rotationDegrees);
    }

    /** A camera frame; the scanner reads its Y (luminance) plane. */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(null, image, rotationDegrees);
    }

    /** Decodes the image at uri (a picked photo); IOException when it can't be read as an image. */
    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap decoded = in == null ? null : BitmapFactory.decodeStream(in);
            if (decoded == null) {
                throw new IOException("Could not decode an image from " + uri);
            }
            return new InputImage(decoded, null, 0);
        }
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }

    public Image getMediaImage() {
        return mediaImage;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
