/*
 * Plain holder pairing an int position with a TextView; no behaviour.
 */
package app.ui;

import android.widget.TextView;

public final class ItemHolder {
    public int position;
    public TextView countView;
}
