/*
 * Holds the title, amount, date and transaction id views of one credit history row;
 * CreditHistoryAdapter fills them, and its onClick does nothing.
 */
package app.cards.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CreditHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
   public TextView title;
   public TextView credit;
   public TextView date;
   public TextView transactionId;

   @Override
   public final void onClick(View view) {
   }
   public CreditHistoryViewHolder(View view) {
      super(view);
   }
}
