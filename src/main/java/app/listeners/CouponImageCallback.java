/*
 * A Glide bitmap target. When the first image arrives, it stores that image in the activity's
 * couponBitmap. It then starts a second bitmap load of the activity's thumbUrl into a
 * CouponUseCallback, which receives the same activity, rounded flag and url. Because couponBitmap
 * is assigned first, it is already set when the second load begins.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.synera.cards.client.CouponActivity;
import com.synera.cards.client.view.RoundedCornersTransformation;

public final class CouponImageCallback extends CustomTarget<Bitmap> {
    /**
     * url and rounded are not used here; they are only handed on to the CouponUseCallback.
     */
    public final String url;
    public final boolean rounded;
    public final CouponActivity activity;
    /**
     * context is the activity used as the Glide request scope and to obtain the corner
     * transformation instance.
     */
    public final CouponActivity context;

    public CouponImageCallback(CouponActivity couponActivity, CouponActivity context, boolean rounded, String url) {
        this.activity = couponActivity;
        this.rounded = rounded;
        this.url = url;
        this.context = context;
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        CouponActivity couponActivity = activity;
        couponActivity.couponBitmap = bitmap;
        BaseRequestOptions<?> options = new RequestOptions();
        options.transform(RoundedCornersTransformation.getInstance(context));
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(couponActivity.thumbUrl);
        CouponUseCallback couponUseCallback = new CouponUseCallback(couponActivity, rounded, url);
        request.into(couponUseCallback);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
