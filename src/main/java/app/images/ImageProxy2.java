package app.images;

import android.view.View;

import app.cards.ui.OnFeedActionListener;
import app.ui.CardHelpDeskFragment;

/**
 * Row callbacks of the help-desk thread. The adapter binds each message itself; reaching the
 * second row (the list starts at the newest message and grows upwards) fetches older messages.
 */
public final class ImageProxy2 implements OnFeedActionListener {
    public final CardHelpDeskFragment fragment;

    public ImageProxy2(CardHelpDeskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View onItemBound(int position, String type, View view) {
        return view;
    }

    @Override
    public void onLoadMore() {
        fragment.fetchUpdates();
    }
}
