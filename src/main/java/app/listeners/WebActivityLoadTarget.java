package app.listeners;

import android.graphics.Bitmap;

import com.synera.cards.client.WebActivity;
import com.synera.cards.client.view.RoundedCornersTransformation;

/**
 * Like WebActivityBitmapTarget, but also passes the MIME type and count on to RewardReceiptTask.
 */
public final class WebActivityLoadTarget extends h1.e_2 {

    public final WebActivity activity;

    public final String label;

    public final String name;

    public final int position;

    public final String url;

    public final String mimeType;

    public final int count;

    public WebActivityLoadTarget(final WebActivity activity, final int position, final String mime, final String name, final String label, final String url, final int count) {
        this.activity = activity;
        this.label = label;
        this.name = name;
        this.position = position;
        this.url = url;
        this.mimeType = mime;
        this.count = count;
    }

    @Override
    public final void c(Object resource) {
        Bitmap bitmap = (Bitmap) resource;
        g1.a_2 requestOptions = new g1.e_2();
        requestOptions.z(
                RoundedCornersTransformation.getInstance(activity.self), true);
        // Stored before the second request starts so the reward task can read the first image from
        // the activity.
        activity.bitmap = bitmap;
        final com.bumptech.glide.m_2 request = com.bumptech.glide.c_2.d(this.activity.self)
                .m()
                .I(this.url)
                .C_2(requestOptions);

        // Position, MIME type, name, label and count are passed through unchanged from the
        // constructor.
        final RewardReceiptTask couponTask = new RewardReceiptTask(this.activity, this.position, this.mimeType, this.name, this.label, this.count);

        request.G(couponTask, request);
    }

}
