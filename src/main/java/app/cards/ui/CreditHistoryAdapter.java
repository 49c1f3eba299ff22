/*
 * Lists a card's credit transactions below one header row. Position 0 is always the header, view
 * type 0, showing pointsText and unitText with a buy button; each later position p shows
 * transactions[p - 1] as view type 1. All fields are public and set by the owner, and inflater
 * must be assigned before the list creates any view.
 */
package app.cards.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.CreditTransaction;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.cards.AppUtils;

public final class CreditHistoryAdapter extends RecyclerView.Adapter {
   public ArrayList transactions;
   public Locale locale;
   public String cardId;
   public String pointsText;
   public String unitText;
   public LayoutInflater inflater;

   // The first row is the header, followed by one row per transaction
   @Override
   public final int getItemCount() {
      // Example: 3 transactions give 4 rows, and a null list still gives 1 row for the header.
      int count = 1;
      if(this.transactions != null) {
         count = this.transactions.size() + 1;
      }

      return count;
   }

   @Override
   public final int getItemViewType(int position) {
      byte viewType;
      if(position == 0) {
         viewType = 0;
      } else {
         viewType = 1;
      }

      return viewType;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if(position == 0) {
         CreditHeaderViewHolder header = (CreditHeaderViewHolder)holder;
         TextView pointsView = header.pointsView;
         String points = this.pointsText;
         pointsView.setText(points);
         TextView unitView = header.unitView;
         String unit = this.unitText;
         unitView.setText(unit);
         // The header gets the card id on every bind, so its buy button opens the current card.
         header.cardId = this.cardId;
      } else {
         // Offset by one because position 0 is taken by the header.
         CreditTransaction transaction = (CreditTransaction)this.transactions.get(position - 1);
         DateFormat.getDateTimeInstance();
         CreditHistoryViewHolder viewHolder = (CreditHistoryViewHolder)holder;
         TextView titleView = viewHolder.title;
         TextView creditView = viewHolder.credit;


         String name = transaction.name;

         titleView.setText(name);
         viewHolder.transactionId.setText(transaction.transaction_id);
         double amount = transaction.amount;
         // Groups thousands and keeps up to two decimals: 1500 shows as 1,500 and 12.5 as 12.5 in
         // a locale with comma grouping.
         NumberFormat format = new DecimalFormat("#,##0.##");
         format.setParseIntegerOnly(true);
         String amountText;
         // A gain gets an explicit plus sign and grey text; zero and losses are red, and a loss
         // keeps its own minus sign, so -20 shows as -20.
         if(amount > 0.0D) {
            StringBuilder builder = new StringBuilder();
            builder.append("+");
            builder.append(format.format(amount));
            amountText = builder.toString();
            creditView.setTextColor(Color.rgb(96, 96, 96));
         } else {
            creditView.setTextColor(Color.parseColor("#D0011B"));
            amountText = format.format(amount);
         }

         creditView.setText(amountText);
         // The cast to int drops any fraction of at before AppUtils turns it into relative time
         // text in this.locale.
         viewHolder.date.setText(AppUtils.getRelativeTime((int)transaction.at, this.locale));
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = this.inflater;
      RecyclerView.ViewHolder result;
      if(viewType == 0) {
         View headerView = inflater.inflate(R.layout.item_credit_header, parent, false);
         CreditHeaderViewHolder header = new CreditHeaderViewHolder(headerView);
         TextView pointsView = (TextView)headerView.findViewById(R.id.point);
         header.pointsView = pointsView;
         TextView unitView = (TextView)headerView.findViewById(R.id.unit);
         header.unitView = unitView;
         ((Button)headerView.findViewById(R.id.buy_button)).setOnClickListener(header);
         result = header;
      } else {
         View itemView = inflater.inflate(R.layout.item_credit_history, parent, false);
         // History rows get no click listener here.
         CreditHistoryViewHolder item = new CreditHistoryViewHolder(itemView);
         TextView titleView = (TextView)itemView.findViewById(R.id.title);
         item.title = titleView;
         TextView creditView = (TextView)itemView.findViewById(R.id.credit);
         item.credit = creditView;
         TextView dateView = (TextView)itemView.findViewById(R.id.date);
         item.date = dateView;
         TextView transactionIdView = (TextView)itemView.findViewById(R.id.transaction_id);
         item.transactionId = transactionIdView;
         result = item;
      }

      return result;
   }
}
