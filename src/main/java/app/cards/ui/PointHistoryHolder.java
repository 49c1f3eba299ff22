package app.cards.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for one point history entry; PointHistoryAdapter fills the views.
 */
public final class PointHistoryHolder extends RecyclerView.ViewHolder {
   public TextView nameView;
   public TextView detailView;
   public TextView discountView;
   public TextView priceView;
   public View container;

   public PointHistoryHolder(View view) {
      super(view);
   }
}
