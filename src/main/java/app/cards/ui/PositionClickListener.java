/*
 * Carries the row index captured when the photo row was bound and passes it to the adapter's
 * setDefault on each tap.
 */
package app.cards.ui;

import android.view.View;

/**
 * Changes default photo card.
 */
public final class PositionClickListener implements View.OnClickListener {
    public final PhotoCardAdapter adapter;
    public final int position;

    public PositionClickListener(PhotoCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public final void onClick(View v) {
        adapter.setDefault(position);
    }
}
