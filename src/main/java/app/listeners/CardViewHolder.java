/*
 * Holds the name, image, time and comment views that one card item displays.
 */
package app.listeners;

import android.widget.ImageView;
import android.widget.TextView;

public final class CardViewHolder {
    public TextView nameView;
    public ImageView imageView;
    public TextView timeView;
    public TextView commentView;
}
