/*
 * Logs the card home view pager's height at debug level after each layout change of the view it is
 * attached to; the bounds it receives are not read.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import com.synera.cards.client.CardHomeActivity;

public final class CardHomeLayoutListener implements View.OnLayoutChangeListener {
    public final CardHomeActivity activity;

    public CardHomeLayoutListener(CardHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Log.d("mymy", "changed1:" + activity.viewPager.getHeight());
    }
}
