/*
 * Layout container that hosts one SurfaceView for a camera preview and hands the surface's
 * lifecycle events to CameraSurfaceCallback along with this view. onLayout reads the device
 * orientation only to log unexpected values, then stretches every child to fill the container.
 */
package com.synera.cards.client.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;

import cards.CameraSurfaceCallback;

public class CameraSourcePreview extends ViewGroup {
    public final Context context;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        final SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new CameraSurfaceCallback(this));
        addView(surfaceView);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Sizes are relative to this view, so with left 0 and right 1080 each child is laid out at
        // 0, 0 with width 1080.
        final int layoutWidth = right - left;
        final int layoutHeight = bottom - top;

        // Portrait and landscape do nothing here; only other orientation values, such as
        // undefined, reach the log.
        switch (context.getResources().getConfiguration().orientation){
            case Configuration.ORIENTATION_PORTRAIT:
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            default:
                Log.d("CameraSourcePreview", "isPortraitMode returning false by default");
                break;
        }


        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).layout(0, 0, layoutWidth, layoutHeight);
        }
    }
}
