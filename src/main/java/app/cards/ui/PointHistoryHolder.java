package app.cards.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for one point history entry; PointHistoryAdapter fills the views.
 */
public final class PointHistoryHolder extends RecyclerView.ViewHolder {
   public TextView nameView;
   public TextView amountView;
   public TextView transactionIdView;
   public TextView timeView;
   public View container;

   public PointHistoryHolder(View view) {
      super(view);
   }
}
