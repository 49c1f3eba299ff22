/*
 * Plain holder whose view fields stay null until the creating code assigns them; the constructor
 * only passes the item view on.
 */
package app.cards.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DetailViewHolder extends RecyclerView.ViewHolder {

    public TextView detailView;
    public TextView priceView;
    public TextView nameView;
    public TextView discountView;
    public View container;

    public DetailViewHolder(View itemView) {
        super(itemView);
    }

}
