package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An image picked for a comment, restored from its saved URI: the picture is copied to a file in
 * the cache folder, which the comment upload sends, and a small preview is decoded from it.
 */
public final class BitmapLoader {
    public final Uri uri;
    public final String path;
    public final Context context;

    public BitmapLoader(Context context, String uriString) {
        this.context = context;
        this.uri = Uri.parse(uriString);
        this.path = copyToCache();
    }

    private String copyToCache() {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File out = new File(context.getCacheDir(), "comment_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.getPath();
        } catch (IOException | SecurityException e) {
            Log.d("mymy bitmaploader", String.valueOf(e));
            return null;
        }
    }

    public String getImagePath() {
        return path;
    }

    /**
     * The picture scaled down by powers of two to about 256 px on its longer side, or null when it
     * cannot be read.
     */
    public Bitmap getBitmap() {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int scale = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (scale * 2) >= 256) {
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options);
    }
}
