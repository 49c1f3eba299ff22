/*
 * Loads remote images into ImageViews through Glide using one shared set of options. The shorter
 * loadDrawable overloads fill in defaults and end in the seven-argument one, which builds the
 * options, applies at most one transform and starts the load. Cached results are keyed on
 * imageVersion, which setContext reads from Firebase Remote Config, so raising image_version
 * remotely stops earlier cache entries from matching.
 */
package com.synera.cards.client.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.synera.cards.client.view.RoundedCornersTransformation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import transformation.CropTransformation;

public class ImageBackgroundDownloader {



    public static ImageBackgroundDownloader instance = null;

    public Context context;
    public Long imageVersion = 1L;

    public ImageBackgroundDownloader(Context context)
    {
        setContext(context);
    }

    public static ImageBackgroundDownloader getInstance(Context context) {

        // Only the first call creates the object; later calls return it and ignore their context,
        // which changes only through setContext.
        if (instance == null) {
            instance = new ImageBackgroundDownloader(context);

        }
        return instance;
    }

    public void setContext(Context context)
    {
        int density = context.getResources().getDisplayMetrics().densityDpi;

        String propertyName = "image_version";
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Read here rather than on each load, so a later remote change takes effect only when
        // setContext runs again.
        imageVersion = remoteConfig.getLong(propertyName);

        this.context = context;
    }

    public void loadDrawable(String url, ImageView imageView, Drawable defaultDrawable, int destWidth, int destHeight)
    {
        loadDrawable(url, imageView, defaultDrawable, destWidth, destHeight, NON);
    }

    public static final int NON = 0;
    public static final int CROP = 1;
    public static final int ROUND = 2;

    @IntDef({NON, CROP, ROUND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Transform {}

    public void loadDrawable(String url, ImageView imageView, @DrawableRes int defaultDrawable, int destWidth, int destHeight, @Transform int transform)
    {
        // The resource id is resolved with the stored context, not the view's.
        loadDrawable(url, imageView, ContextCompat.getDrawable(context, defaultDrawable), destWidth, destHeight, transform);
    }

    public void loadDrawable(String url, ImageView imageView, Drawable defaultDrawable, int destWidth, int destHeight, @Transform int transform)
    {
        loadDrawable(url, imageView, defaultDrawable, destWidth, destHeight, transform, false);
    }

    public void loadDrawable(String url, ImageView imageView, Drawable defaultDrawable, int destWidth, int destHeight, @Transform int transform ,boolean isTopCrop)
    {
        try {
            Log.d("mymy loadDrawable", url);

            // The signature adds imageVersion to the cache key, and RESOURCE keeps only the
            // transformed result on disk.
            RequestOptions requestOptions = new RequestOptions()
                    .signature(new MediaStoreSignature("image", imageVersion, 0))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate();


            if (defaultDrawable != null)
            {
                requestOptions = requestOptions.placeholder(defaultDrawable);
            }


            switch (transform) {
                case ROUND:
                    // ROUND and CROP ignore destWidth and destHeight; only NON uses them.
                    requestOptions.transform(RoundedCornersTransformation.getInstance(context));
                    break;
                case CROP:
                    // crop with 16dp rounded corners
                    CropTransformation cropTransformation = new CropTransformation();
                    cropTransformation.radius = 1;
                    cropTransformation.topCrop = isTopCrop;
                    // Sets the corner radius to 16dp in pixels, replacing the 1 set above: density
                    // 2.0 gives 32.
                    cropTransformation.radius = (int) (context.getResources().getDisplayMetrics().density * 16.0F);
                    requestOptions.transform(cropTransformation);
                    break;
                case NON:
                    // Both sizes must be positive for a resize; otherwise, and for any transform
                    // value outside the three constants, the image keeps its default sizing.
                    if (destWidth > 0 && destHeight > 0) {
                        requestOptions.override(destWidth, destHeight);
                    }
                    break;
            }
            // The request is tied to the view's own context; an exception while building or
            // starting it is printed and no load starts.
            Glide.with(imageView.getContext()).load(url).apply(requestOptions).into(imageView);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
