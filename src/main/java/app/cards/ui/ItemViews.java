/*
 * Holds a title text view, a detail text view and an image view for a row.
 */
package app.cards.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViews {
    public TextView title, detail;
    public ImageView image;
}
