/*
 * Counts down to a coupon's start once per second, writing the remaining time as words into the
 * activity's verify button, and asks the activity to fetch detail again when it reaches zero.
 */
package app.listeners;

import android.os.CountDownTimer;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CouponActivity;

import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormat;

import java.util.Locale;

public final class CouponCountdownTimer extends CountDownTimer {


    public CouponCountdownTimer(CouponActivity activity, long millis) {
        // Ticks every 1000 ms over the given total millis.
        super(millis, 1000L);
        this.activity = activity;
    }

    @Override
    public void onTick(long millis) {

        Period interval;

        // above one hour the seconds are dropped as well
        if (millis > 3600000L) {

            // normalizedStandard fills days, hours and minutes and drops the rest, so 5,430,000 ms
            // (1 h 30 min 30 s) becomes 1 hour 30 minutes; exactly 3,600,000 ms takes the other
            // branch.
            interval = new Period(millis).normalizedStandard(PeriodType.standard().withSecondsRemoved().withMillisRemoved());

        } else {

            // At or below one hour the seconds stay, so 125,000 ms becomes 2 minutes 5 seconds.
            interval = new Period(millis).normalizedStandard(PeriodType.standard().withMillisRemoved());
        }

        Locale locale = Locale.getDefault();

        String formatted = PeriodFormat.wordBased(locale).print(interval);
        Object arr[] = {formatted};

        CouponActivity act = this.activity;

        String fmt = act.getString(R.string.live_start_label);
        // arr is passed as the varargs array, so the word text fills the label's first
        // placeholder.
        String text = String.format(fmt, arr);

        act.verifyButton.setText(text);

    }

    @Override
    public void onFinish() {

        CouponActivity act = this.activity;

        // The activity's timer field is cleared before the fetch, so it is already null when
        // fetchDetail runs.
        act.countdownTimer = null;

        act.fetchDetail(false);

    }

    public final CouponActivity activity;

}
