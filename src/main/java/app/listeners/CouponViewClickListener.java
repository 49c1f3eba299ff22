/*
 * Handles a click in the coupon screen's confirm dialog. It marks a used coupon visually and
 * reloads the coupon when built for a reward. It always dismisses the dialog last.
 */
package app.listeners;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.cards.AppUtils;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CouponActivity;

public final class CouponViewClickListener  implements View.OnClickListener {


    public CouponViewClickListener(CouponActivity activity, boolean reward) {

        this.activity = activity;
        this.reward = reward;

    }

    @Override
    public void onClick(View v) {

        CouponActivity act = this.activity;

        // For a used coupon the status marker is swapped and the feed image's current drawable
        // goes through makeGrayscale, then is set back on the view.
        if (act.used) {

            Resources res = act.getResources();
            int markerRes = R.drawable.ic_marker_used_coupon;

            Drawable marker = res.getDrawable(markerRes);
            act.statusImage.setImageDrawable(marker);

            ImageView imageView = act.feedImage;
            Drawable feedDrawable = imageView.getDrawable();

            AppUtils.makeGrayscale(feedDrawable);
            imageView.setImageDrawable(feedDrawable);

        }

        // reward is fixed at construction; true triggers loadCoupon before the dismiss.
        if (this.reward) {
            act.loadCoupon();
        }

        act.confirmDialog.dismiss();

    }

    public final CouponActivity activity;
    public final boolean reward;
}
