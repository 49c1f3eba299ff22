package app.cards.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder that forwards clicks to AdapterView-style listeners, passing null for the parent and
 * clickPosition as both position and id.
 */
public final class FeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public int position;
    public int clickPosition;
    public AdapterView.OnItemClickListener clickListener;
    public AdapterView.OnItemLongClickListener longClickListener;

    public View rootView;
    public ImageView icon, image;
    public ImageView expiredBadge, usedBadge;
    public TextView title, date;


    public FeedViewHolder(final View itemView) {
        super(itemView);
    }


    @Override
    public void onClick(final View v) {
        if (clickListener != null) {
            clickListener.onItemClick(null, v, clickPosition, clickPosition);
        }
    }

    /**
     * Consumes the long click when a long-click listener handles it, so no normal click follows
     * it; without one the press is left to the normal click.
     */
    @Override
    public boolean onLongClick(final View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(null, v, clickPosition, clickPosition);
            return true;
        } else {
            return false;
        }
    }

}
