/*
 * A Glide bitmap transformation that centre-crops the source to the requested size and paints it
 * into a pooled bitmap with rounded corners. A single shared instance is created lazily from the
 * first Context passed in, and its corner radius is fixed at that point.
 */
package com.synera.cards.client.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public final class RoundedCornersTransformation extends BitmapTransformation {
    /**
     * Shared instance, created on the first getInstance call and reused afterwards whatever
     * Context is passed later.
     */
    public static RoundedCornersTransformation instance;
    public final float radius;

    public RoundedCornersTransformation(Context ctx) {
        // The radius is 8 dp converted to pixels; for example, a density of 2.0 gives a radius of
        // 16 px.
        radius = 8 * ctx.getResources().getDisplayMetrics().density;
    }

    public static RoundedCornersTransformation getInstance(Context ctx) {
        if (instance == null) {
            instance = new RoundedCornersTransformation(ctx);
        }
        return instance;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is constant, so Glide treats every use of this transformation as the same entry
        // in its disk cache.
        messageDigest.update("rounded transformation".getBytes());
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap.Config config;
        // getConfig can be null for some bitmaps, so RGB_565 is used as a fallback in that case.
        config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.RGB_565;
        Bitmap result = pool.get(outWidth, outHeight, config);

        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        int x, y;
        // The offsets centre the crop: a 300x200 source drawn into 200x200 gives x = 50 and y = 0,
        // so the middle 200x200 region is kept.
        x = width > outWidth ? (width - outWidth) / 2 : 0;
        y = height > outHeight ? (height - outHeight) / 2 : 0;
        Bitmap cropped = Bitmap.createBitmap(toTransform, x, y, Math.min(width, outWidth), Math.min(height, outHeight));
        // Alpha is turned on so the pixels outside the rounded corners can be transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        Rect borderRect = new Rect(0, 0, outWidth, outHeight);
        RectF roundRect = new RectF(borderRect);
        paint.setAntiAlias(true);
        // With CLAMP, a source smaller than the output has its edge pixels stretched to fill the
        // remaining area.
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(roundRect, radius, radius, paint);
        return result;
    }
}
