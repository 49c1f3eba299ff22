/*
 * Shows each Credit as a row with its name, its amount formatted for the app locale, and its unit.
 * The list may be null or swapped through setCredits, and getItemCount reports zero for null.
 * onCreateViewHolder gives each CreditViewHolder the context and cardId and makes it the row's
 * click listener, while onBindViewHolder fills in the credit for each row.
 */
package app.cards.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.Credit;

import java.text.NumberFormat;
import java.util.ArrayList;

import app.cards.AppUtils;

/**
 * Binds a list of Credit rows into item_credit views for one card.
 */
public final class CreditAdapter extends RecyclerView.Adapter {
   public ArrayList credits;
   public Context context;
   public String cardId;
   public LayoutInflater inflater;

   public CreditAdapter(Context context, ArrayList credits, String cardId) {
      this.context = context;
      this.credits = credits;
      this.cardId = cardId;
      this.inflater = LayoutInflater.from(context);
   }

   /**
    * Only swaps the reference; the caller must notify the adapter for the rows to redraw.
    */
   public final void setCredits(ArrayList credits) {
      this.credits = credits;
   }

   @Override
   public final int getItemCount() {
      return this.credits == null ? 0 : this.credits.size();
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      CreditViewHolder viewHolder = (CreditViewHolder)holder;
      Credit credit = (Credit)this.credits.get(position);
      // Replaces the null credit set at creation, so the holder always refers to the row it
      // currently shows.
      viewHolder.credit = credit;
      viewHolder.label.setText(credit.credit_name);
      TextView amountText = viewHolder.amountText;
      Context context = this.context;
      Double amount = credit.amount;
      // The locale comes from AppUtils for this context, and at most two decimals are kept, so
      // 1234.567 shows as 1,234.57 in an English locale.
      NumberFormat format = NumberFormat.getNumberInstance(AppUtils.getLocale(context));
      format.setMaximumFractionDigits(2);
      amountText.setText(format.format(amount));
      // The unit string goes into unitText.
      viewHolder.unitText.setText(credit.credit_unit);
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = this.inflater.inflate(R.layout.item_credit, parent, false);
      Context context = this.context;
      String cardId = this.cardId;
      CreditViewHolder viewHolder = new CreditViewHolder(view);
      view.setOnClickListener(viewHolder);
      viewHolder.label = (TextView)view.findViewById(R.id.title);
      viewHolder.amountText = (TextView)view.findViewById(R.id.point);
      viewHolder.unitText = (TextView)view.findViewById(R.id.unit);
      viewHolder.context = context;
      viewHolder.credit = null;
      viewHolder.cardId = cardId;
      return viewHolder;
   }
}
