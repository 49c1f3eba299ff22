package app.listeners;

import android.graphics.Bitmap;

import com.synera.cards.client.WebActivity;
import com.synera.cards.client.view.RoundedCornersTransformation;

/**
 * When the first bitmap loads it is stored on the activity, then the url is loaded with rounded
 * corners and handed to CouponReceiptTask.
 */
public final class WebActivityBitmapTarget extends h1.e_2 {

    public final WebActivity activity;

    public final String label;

    public final String name;

    public final int position;

    public final String url;

    public WebActivityBitmapTarget(final WebActivity activity, final int position, final String name, final String label, final String url) {
        this.activity = activity;
        this.label = label;
        this.name = name;
        this.position = position;
        this.url = url;
    }

    @Override
    public final void c(Object resource) {
        Bitmap bitmap = (Bitmap) resource;
        g1.a_2 requestOptions = new g1.e_2();
        requestOptions.z(
                RoundedCornersTransformation.getInstance(activity.self), true);
        // Stored before the second request starts so the receipt task can use the first image.
        activity.bitmap = bitmap;
        final com.bumptech.glide.m_2 request = com.bumptech.glide.c_2.d(this.activity.self)
                .m()
                .I(this.url)
                .C_2(requestOptions);

        final CouponReceiptTask couponTask = new CouponReceiptTask(this.activity, position, name, label);

        request.G(couponTask, request);
    }

}
