/*
 * Positive-button handler for the feed removal dialog: it reads the feed id at the long-pressed
 * position and asks the fragment's informationListener to remove it under taskName.
 */
package app.ui;

import android.content.DialogInterface;

import app.cards.ui.FeedAdapter;

public final class ConfirmRemoveListener implements DialogInterface.OnClickListener {

    public final FeedLongClickListener owner;
    public final int position;

    public ConfirmRemoveListener(FeedLongClickListener owner, int position){
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        CardFeedFragment fragment = owner.owner;
        FeedAdapter adapter = fragment.adapter;

        // The adapter's cursor may be on any row, so it is moved to the saved position before
        // reading.
        adapter.cursor.moveToPosition(position);

        // Column 0 of the feed cursor, the feed id, is passed to remove.
        String feedId = adapter.cursor.getString(0);
        fragment.informationListener.remove(fragment.taskName, feedId);

    }
}
