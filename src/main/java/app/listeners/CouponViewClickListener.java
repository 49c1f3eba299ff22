package app.listeners;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.cards.AppUtils;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CouponActivity;

/**
 * Closes the confirm dialog, greying the coupon if used and reloading when reward is set.
 */
public final class CouponViewClickListener  implements View.OnClickListener {


    public CouponViewClickListener(CouponActivity c, boolean b) {

        this.activity = c;
        this.reward = b;

    }

    @Override
    public void onClick(View v) {

        CouponActivity act = this.activity;

        if (act.used) {

            Resources res = act.getResources();
            int markerRes = R.drawable.ic_marker_used_coupon;

            Drawable d = res.getDrawable(markerRes);
            act.statusImage.setImageDrawable(d);

            ImageView imageView = act.feedImage;
            Drawable d2 = imageView.getDrawable();

            // Greyscales the current drawable in place and sets it back to refresh the view.
            AppUtils.makeGrayscale(d2);
            imageView.setImageDrawable(d2);

        }

        if (this.reward) {
            act.loadCoupon();
        }

        act.confirmDialog.dismiss();

    }

    public final CouponActivity activity;
    public final boolean reward;
}
