/*
 * Caches the subtitle view of the closed reward-filter spinner row, stored in the row's tag for
 * reuse.
 */
package app.cards.ui;

import android.widget.TextView;

public final class SpinnerHeaderHolder {
    public TextView subtitleView;
}
