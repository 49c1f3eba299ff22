/*
 * Holds the three text views of a usage row, the code, the label and the date, which UsageAdapter
 * fills.
 */
package app.cards.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class UsageViewHolder extends RecyclerView.ViewHolder {

    public TextView dateCode;
    public TextView dateLabel;
    public TextView date;


    public UsageViewHolder(final View itemView) {
        super(itemView);
    }

}
