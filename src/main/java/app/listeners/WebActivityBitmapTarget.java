/*
 * Glide target that starts a second load. When the first bitmap arrives, it is stored on the web
 * activity. The image at url is then loaded again with a rounded-corners transformation into a
 * CouponReceiptTask built from this target's timestamp, description and transaction id.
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

import com.synera.cards.client.WebActivity;
import com.synera.cards.client.view.RoundedCornersTransformation;

public final class WebActivityBitmapTarget extends CustomTarget<Bitmap> {

    public final WebActivity activity;

    public final String transactionId;

    public final String description;

    public final int timestamp;

    public final String url;

    /**
     * The parameter order differs from the field order: timestamp comes before description and
     * transactionId, and url comes last.
     */
    public WebActivityBitmapTarget(final WebActivity activity, final int timestamp, final String description, final String transactionId, final String url) {
        this.activity = activity;
        this.transactionId = transactionId;
        this.description = description;
        this.timestamp = timestamp;
        this.url = url;
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        BaseRequestOptions<?> requestOptions = new RequestOptions();
        // transform sets the transformation on this same options object, and apply then adds it to
        // the second request.
        requestOptions.transform(
                RoundedCornersTransformation.getInstance(activity.self));
        activity.bitmap = bitmap;
        final RequestBuilder<Bitmap> request = Glide.with(this.activity.self)
                .asBitmap()
                .load(this.url)
                .apply(requestOptions);

        final CouponReceiptTask couponTask = new CouponReceiptTask(this.activity, timestamp, description, transactionId);

        request.into(couponTask);
    }

    /**
     * Nothing is released: the target holds no view, and activity.bitmap keeps the bitmap stored
     * in onResourceReady.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
