package app.listeners;

import android.graphics.Bitmap;

import com.bumptech.glide.c_2;
import com.bumptech.glide.m_2;
import com.synera.cards.client.CouponActivity;
import com.synera.cards.client.view.RoundedCornersTransformation;

import options.BaseRequestOptions;
import options.RequestOptions;
import target.ImageTarget;

/**
 * When the bitmap arrives, it is stored on the activity, then a request for thumbUrl is started
 * and handed to a CouponUseCallback along with rounded and url.
 */
public final class CouponImageCallback extends ImageTarget {
    public final String url;
    public final boolean rounded;
    public final CouponActivity activity;
    public final CouponActivity context;

    public CouponImageCallback(CouponActivity couponActivity, CouponActivity context, boolean rounded, String url) {
        this.activity = couponActivity;
        this.rounded = rounded;
        this.url = url;
        this.context = context;
    }

    @Override
    public final void onImageReady(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        CouponActivity couponActivity = activity;
        // Stored before the thumbnail request starts.
        couponActivity.couponBitmap = bitmap;
        BaseRequestOptions options = new RequestOptions();
        CouponActivity couponActivity2 = context;
        options.transform(RoundedCornersTransformation.getInstance(couponActivity2), true);
        m_2 request = c_2.b(couponActivity2).b(couponActivity2).m().I(couponActivity.thumbUrl);
        CouponUseCallback couponUseCallback = new CouponUseCallback(couponActivity, rounded, url);
        request.G(couponUseCallback, request);
    }
}
