/*
 * A Glide bitmap transformation that center-crops the source and draws the crop with rounded
 * corners of radius pixels into a pooled ARGB_8888 bitmap. It can then turn the result by 90
 * degrees. The target width and height only set the aspect ratio. The crop size comes from the
 * source height divided by 380, multiplied by a fixed width or height.
 */
package app.cards;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public final class CropSquareTransformation extends BitmapTransformation {
    public boolean rotate;
    public int radius;

    @Override
    public final void updateDiskCacheKey(MessageDigest digest) {
        // The cache key includes radius and rotate, so instances with different settings keep
        // separate cached results.
        digest.update("cropssquare transformation".getBytes());
        digest.update(("radius=" + radius + ",rotate=" + rotate).getBytes());
    }

    @Override
    public final Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int width, int height) {
        double scale;
        double ratio;
        int resultHeight;
        int resultWidth;
        int sourceWidth;
        int sourceHeight;

        // Reverse dimensions on demand.

        if (rotate) {
            // XOR swap exchanges width and height without a temporary; for example 100 by 200
            // becomes 200 by 100.
            width  ^= height;
            height ^= width;
            width  ^= height;
        }

        sourceWidth = bitmap.getWidth();
        sourceHeight = bitmap.getHeight();

        // After this swap width is at least height, so ratio below is the long side over the short
        // side.
        if (width < height) {
            width  ^= height;
            height ^= width;
            width  ^= height;
        }

        // For example, a source 760 pixels tall gives scale 2.0.
        scale = sourceHeight / 380.0;
        ratio = (double) width  / (double) height;

        if (height > width) {
            // Portrait mode.

            ratio = (double) height / (double) width;
        }

        // Below the golden ratio the width is fixed first, otherwise the height is. Example with a
        // 1200x760 source and a 300x200 target: scale 2.0 and ratio 1.5, so resultWidth 1034 and
        // resultHeight (int)(1034/1.5) = 689.
        if (ratio < RATIO) {
            // Too short.

            resultWidth = (int) (scale * 517.0);

            if (resultWidth > sourceWidth)
                resultWidth = sourceWidth;

            resultHeight = (int) (resultWidth / ratio);
            if (height > width)
                resultHeight = (int) (resultWidth * ratio);

        } else {
            // Too long.

            resultHeight = (int) (scale * 321.0);

            // Example in this branch with a 400x200 target: ratio 2.0 gives resultHeight 642 and
            // resultWidth 1284, which the clamp below cuts to 1200.
            if (resultHeight > sourceHeight)
                resultHeight = sourceHeight;

            resultWidth = (int) (resultHeight * ratio);
            if (height > width)
                resultWidth = (int) (resultHeight / ratio);
        }

        // The final clamps keep the crop inside the source, which Bitmap.createBitmap requires.
        // Clamping can change the aspect ratio, as when 1284 wide becomes 1200.
        if (resultHeight > sourceHeight)
            resultHeight = sourceHeight;

        if (resultWidth > sourceWidth)
            resultWidth = sourceWidth;

        // The offsets center the crop; for 1034x689 in 1200x760 they are (1200-1034)/2 = 83 and
        // (760-689)/2 = 35.
        bitmap = Bitmap.createBitmap(bitmap, (sourceWidth - resultWidth) / 2, (sourceHeight - resultHeight) / 2, resultWidth, resultHeight);

        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap result = bitmapPool.get(resultWidth, resultHeight, config);

        // Falls back to a fresh allocation when the pool gives no bitmap of this exact size and
        // config.
        if (result == null)
            result = Bitmap.createBitmap(resultWidth, resultHeight, config);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        // The CLAMP shader fills the rounded rectangle with the cropped pixels, so corners outside
        // the rounded shape are not painted from the crop.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, resultWidth, resultHeight), radius, radius, paint);

        // The intermediate crop is recycled once it has been drawn into result.
        bitmap.recycle();

        if (rotate) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // Turning by 90 degrees swaps the output's width and height, matching the swap of the
            // target size at the start.
            return Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
        }

        return result;
    }

    /**
     * The golden-ratio threshold that decides whether the crop width or the crop height is derived
     * from scale.
     */
    private static final double RATIO = 1.61803398875;
}
