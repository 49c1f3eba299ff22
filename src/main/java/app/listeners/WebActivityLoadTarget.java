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
 * Like WebActivityBitmapTarget, but also passes the reward name (mimeType) and points (count) on to
 * RewardReceiptTask.
 */
public final class WebActivityLoadTarget extends CustomTarget<Bitmap> {

    public final WebActivity activity;

    public final String label;

    public final String name;

    public final int position;

    public final String url;

    public final String mimeType;

    public final int count;

    public WebActivityLoadTarget(final WebActivity activity, final int timestamp, final String rewardName, final String description, final String transactionId, final String url, final int points) {
        this.activity = activity;
        this.label = transactionId;
        this.name = description;
        this.position = timestamp;
        this.url = url;
        this.mimeType = rewardName;
        this.count = points;
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        BaseRequestOptions<?> requestOptions = new RequestOptions();
        requestOptions.transform(
                RoundedCornersTransformation.getInstance(activity.self));
        // Stored before the second request starts so the reward task can read the first image from
        // the activity.
        activity.bitmap = bitmap;
        final RequestBuilder<Bitmap> request = Glide.with(this.activity.self)
                .asBitmap()
                .load(this.url)
                .apply(requestOptions);

        // Position, MIME type, name, label and count are passed through unchanged from the
        // constructor.
        final RewardReceiptTask receiptTask = new RewardReceiptTask(this.activity, this.position, this.mimeType, this.name, this.label, this.count);

        request.into(receiptTask);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
