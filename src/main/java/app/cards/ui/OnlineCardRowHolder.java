/*
 * Holds the views of one online card row and passes clicks on it to an
 * AdapterView.OnItemClickListener.
 */
package app.cards.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class OnlineCardRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView iconView;
    public TextView labelView;
    public AdapterView.OnItemClickListener itemClickListener;
    public int position;
    public TextView titleView;
    public TextView detailView;
    public Button actionButton;
    public ImageView imageView;

    @Override
    public final void onClick(View view) {
        // Without a listener the click is ignored. The parent is passed as null, and position
        // serves as both position and id, so it must be set when the row is bound.
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(null, view, this.position, this.position);
        }
    }

    public OnlineCardRowHolder(View itemView) {
        super(itemView);
    }
}
