/*
 * An ImageSpan that holds its drawable through a WeakReference and fetches it again from
 * getDrawable once it has been collected. getSize returns the drawable's right bound as the width
 * and copies the paint's font metrics, so line height follows the text. When mode is -12, draw
 * centers the drawable vertically between top and bottom; otherwise it uses ImageSpan's drawing.
 */
package com.synera.cards.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public final class WeakImageSpan extends ImageSpan {

    // the weak reference to the cached drawable
    public WeakReference cachedDrawable;
    /**
     * Starts at 0, so ImageSpan's own drawing is used until -12 is assigned.
     */
    public int mode;

    public WeakImageSpan(final Context context, final int resourceId) {
        super(context, resourceId);
    }

    @Override
    public final void draw(final Canvas canvas, final CharSequence text, final int start, final int end, final float x, final int top, final int y, final int bottom, final Paint paint) {
        if (mode == -12) {
            Drawable drawable = this.cachedDrawable != null ? (Drawable) this.cachedDrawable.get() : null;
            if (drawable == null) {
                drawable = getDrawable();
                cachedDrawable = new WeakReference(drawable);
            }
            // save/restore keeps the translation from affecting later drawing on the canvas.
            canvas.save();
            // Centers on the line's midpoint. For example, top 0, bottom 40 and a 24 px drawable
            // give transY 8.
            int transY = (top + bottom) / 2  - drawable.getIntrinsicHeight() / 2;
            canvas.translate(x, (float) transY);
            drawable.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }
    }

    @Override
    public final int getSize(final Paint paint, final CharSequence text, final int start, final int end, final Paint.FontMetricsInt fm) {
        Drawable drawable = this.cachedDrawable != null ? (Drawable) this.cachedDrawable.get() : null;
        if (drawable == null) {
            drawable = getDrawable();
            cachedDrawable = new WeakReference(drawable);
        }

        Rect bound = drawable.getBounds();
        // Copying the paint's metrics keeps the span from changing the line's ascent and descent.
        if (fm != null) {
            Paint.FontMetricsInt paintFm = paint.getFontMetricsInt();
            fm.ascent = paintFm.ascent;
            fm.descent = paintFm.descent;
            fm.top = paintFm.top;
            fm.bottom = paintFm.bottom;
        }
        // bound.right equals the width only when the bounds start at x 0.
        return bound.right;
    }
}
