/*
 * Glide target for reward receipts. The first bitmap is stored on the web activity, and then a
 * second load of url with a rounded-corners transformation is sent into a RewardReceiptTask. The
 * second request starts inside onResourceReady, so the receipt task gets an image only after the
 * first load has finished.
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

/**
 * Like WebActivityBitmapTarget, but also passes the reward name (rewardName) and points (points) on
 * to RewardReceiptTask.
 */
public final class WebActivityLoadTarget extends CustomTarget<Bitmap> {

    public final WebActivity activity;

    public final String transactionId;

    public final String description;

    public final int timestamp;

    public final String url;

    public final String rewardName;

    public final int points;

    /**
     * Constructor order is timestamp, rewardName, description, transactionId, url, points, which
     * differs from the field order. Callers pass values by position, so swapping two String
     * arguments still compiles but sends the values to the wrong fields.
     */
    public WebActivityLoadTarget(final WebActivity activity, final int timestamp, final String rewardName, final String description, final String transactionId, final String url, final int points) {
        this.activity = activity;
        this.transactionId = transactionId;
        this.description = description;
        this.timestamp = timestamp;
        this.url = url;
        this.rewardName = rewardName;
        this.points = points;
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        BaseRequestOptions<?> requestOptions = new RequestOptions();
        requestOptions.transform(
                RoundedCornersTransformation.getInstance(activity.self));
        // Stored before the second request starts, so activity.bitmap is set even if the rounded
        // load later fails.
        activity.bitmap = bitmap;
        final RequestBuilder<Bitmap> request = Glide.with(this.activity.self)
                .asBitmap()
                .load(this.url)
                .apply(requestOptions);

        // Timestamp, reward name, description, transaction id and points are passed through
        // unchanged from the constructor.
        final RewardReceiptTask receiptTask = new RewardReceiptTask(this.activity, this.timestamp, this.rewardName, this.description, this.transactionId, this.points);

        request.into(receiptTask);
    }

    /**
     * Empty: no view is held, and the stored bitmap stays on the activity.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
