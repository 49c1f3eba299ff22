/*
 * Transparent view that draws a set of Graphic objects over a camera image, each drawing itself
 * onto the shared canvas. lock guards the graphics set and the image size while onDraw iterates
 * and while setCameraInfo updates them.
 */
package com.synera.cards.client.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;

public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    public final Object lock = new Object();
    public int imageWidth;
    public int imageHeight;
    /**
     * A HashSet, so drawing order is not defined and a graphic added twice is drawn once.
     */
    public final HashSet<T> graphics = new HashSet<>();
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class Graphic {
        public abstract void draw(Canvas canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock){
            for(T graphic : graphics){
                graphic.draw(canvas);
            }
        }
    }

    public void setCameraInfo(int imageWidth, int imageHeight, int cameraFacing){
        synchronized (lock){
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
        }
        // postInvalidate rather than invalidate, so this may be called off the UI thread; the
        // redraw happens later on the UI thread.
        postInvalidate();
    }
}
