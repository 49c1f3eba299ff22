/*
 * Holds a row's title, subtitle, date and icon views and, acting as the row's click listener,
 * forwards each click to an item-click listener.
 */
package app.cards.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView title;
    public TextView subtitle;
    public TextView date;
    public ImageView icon;

    public AdapterView.OnItemClickListener clickListener;
    public int position;


    public ClickableViewHolder(final View itemView) {
        super(itemView);
    }


    @Override
    public void onClick(final View view) {
        if (clickListener != null) {
            // Passes null as the parent view and the stored position as both position and id;
            // without a listener the click does nothing.
            clickListener.onItemClick(null, view, position, position);
        }
    }

}
