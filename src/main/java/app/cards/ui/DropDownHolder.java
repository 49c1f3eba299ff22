/*
 * Caches the title view of one reward-filter drop-down row; the row stores it as its tag so a
 * recycled row skips the lookup.
 */
package app.cards.ui;

import android.widget.TextView;

public final class DropDownHolder {
    public TextView titleView;
}
