package app.ui;

import android.content.DialogInterface;

import app.cards.ui.FeedAdapter;

public final class ConfirmRemoveListener implements DialogInterface.OnClickListener {

    public final FeedLongClickListener owner;
    public final int position;

    public ConfirmRemoveListener(FeedLongClickListener ownerI, int posI){
        owner = ownerI;
        position = posI;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        CardFeedFragment ownerCardFeedFragment = owner.owner;
        FeedAdapter adapter = ownerCardFeedFragment.adapter;

        int pos = position;
        // position is resolved when the dialog is confirmed, so it must still match the adapter's
        // cursor at that time.
        adapter.cursor.moveToPosition(pos);

        // Column 0 of the feed cursor is passed to remove as the card id.
        String cardId = adapter.cursor.getString(0);
        ownerCardFeedFragment.informationListener.remove(ownerCardFeedFragment.taskName, cardId);

    }
}
