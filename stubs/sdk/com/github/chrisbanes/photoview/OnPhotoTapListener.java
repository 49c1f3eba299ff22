// Stand-in for PhotoView's com.github.chrisbanes.photoview.OnPhotoTapListener (Chris Banes'
// PhotoView library, not served by any registry): told where on the photo a tap landed.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /** x and y are the tap position relative to the drawable, from 0 to 1. */
    void onPhotoTap(ImageView view, float x, float y);
}
