package app.cards.ui;

import android.view.View;

/**
 * Callbacks the feed adapter makes while binding rows.
 */
public interface OnFeedActionListener {

    /**
     * Called by {@link FeedAdapter} each time an item is bound.
     *
     * @param position item position in feed
     * @param type type of item
     * @param view root view of the holder item
     * @return a view
     */
    public View onItemBound(final int position, final String type, final View view);

    /**
     * Called by {@link FeedAdapter} when binding reaches the point where more
     * feed items should be loaded.
     */
    public void onLoadMore();

}
