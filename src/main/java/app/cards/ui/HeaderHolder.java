/*
 * Wraps the header row view, which has no bound data; the review list uses it at position 0.
 */
package app.cards.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderHolder extends RecyclerView.ViewHolder {
    public HeaderHolder(View headerView) {
        super(headerView);
    }
}
