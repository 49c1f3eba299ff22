/*
 * Global layout callback shared by three screens and picked by kind. Kind 0 logs the card home
 * pager height, and kind 1 writes the person image's screen position into the try screen's
 * previewLocation array. Any other kind shifts roteTextView on the online card screen.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentActivity;

import com.synera.cards.client.CardHomeActivity;
import com.synera.cards.client.LongTryActivity;
import com.synera.cards.client.OnlineCardImageActivity;

public final class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final FragmentActivity activity;

    public GlobalLayoutHandler(FragmentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        switch (kind) {
            case 0:
                CardHomeActivity cardHomeActivity = (CardHomeActivity) activity;
                Log.d("mymy", "changed2:" + cardHomeActivity.viewPager.getHeight());
                return;
            case 1:
                LongTryActivity longTryActivity = (LongTryActivity) activity;
                longTryActivity.personImage.getLocationOnScreen(longTryActivity.previewLocation);
                Log.d("mymy", "test");
                return;
            default:
                OnlineCardImageActivity onlineCardActivity = (OnlineCardImageActivity) activity;
                int width = onlineCardActivity.roteTextView.getWidth();
                int height = onlineCardActivity.roteTextView.getHeight();
                View roteTextView = onlineCardActivity.roteTextView;
                // With width 300 and height 100 the difference is 200, so X shifts by -100 and Y
                // by 100 plus verticalOffset.
                float difference = (float) (width - height);
                roteTextView.setTranslationX(-0.5f * difference);
                // Converts 24 dp to pixels with rounding: at density 2.0 this gives 48.5, which
                // truncates to 48.
                int verticalOffset = (int) ((onlineCardActivity.getResources().getDisplayMetrics().density * 24.0f) + 0.5f);
                onlineCardActivity.roteTextView.setTranslationY((difference * 0.5f) + ((float) verticalOffset));
        }
    }
}
