package app.listeners;

import android.os.CountDownTimer;

import ag.d0_2;
import ag.e0_2;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CouponActivity;
import fg.b0_2;

import java.util.Locale;

/**
 * Shows the time left on the verify button, updated each second, and refetches coupon details when
 * it ends.
 */
public final class CouponCountdownTimer extends CountDownTimer {


    public CouponCountdownTimer(CouponActivity c, long millis) {
        super(millis, 1000L);
        this.activity = c;
    }

    @Override
    public void onTick(long millis) {

        d0_2 interval;

        // above one hour the seconds are dropped as well
        if (millis > 3600000L) {

            // For example 5400000 ms shows hours and minutes only; 600000 ms shows minutes and
            // seconds.
            interval = new d0_2(millis).g(e0_2.a().k(6, "NoSeconds").k(7, "NoMillis"));

        } else {

            interval = new d0_2(millis).g(e0_2.a().k(7, "NoMillis"));
        }

        Locale locale = Locale.getDefault();

        String formatted = b0_2.b(locale).c(interval);
        Object arr[] = {formatted};

        CouponActivity act = this.activity;

        String fmt = act.getString(R.string.live_start_label);
        String text = String.format(fmt, arr);

        act.verifyButton.setText(text);

    }

    @Override
    public void onFinish() {

        CouponActivity act = this.activity;

        // Cleared before refetching so a new timer can be set by the fetch.
        act.countdownTimer = null;

        boolean hint = false;
        act.fetchDetail(hint);

    }

    public final CouponActivity activity;

}
