/*
 * Enables pull-to-refresh on the order detail screen only while its web view is scrolled to the
 * very top (scrollY 0). At any other offset, such as 1, refresh is disabled, so a downward swipe
 * scrolls the page.
 */
package app.listeners;

import android.view.ViewTreeObserver;

import com.synera.cards.client.OrderDetailActivity;

public final class OrderDetailScrollListener implements ViewTreeObserver.OnScrollChangedListener{
    public final OrderDetailActivity activity;

    public OrderDetailScrollListener(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChanged() {
        final OrderDetailActivity activity = this.activity;
        if (activity.webView.getScrollY() == 0){
            activity.swipeRefresh.setEnabled(true);
        }
        else {
            activity.swipeRefresh.setEnabled(false);
        }
    }
}
