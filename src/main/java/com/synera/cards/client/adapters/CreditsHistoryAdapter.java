/*
 * Shows a credit balance header followed by CreditTransaction rows in one RecyclerView. Position 0
 * is always the header, so every transaction sits one place after its list index, and getItemCount
 * adds one even when the list is null. The header shows the point and unit strings passed in, and
 * its buy button opens OnlineCardImageActivity for the card id. Rows show the name, transaction
 * id, signed amount and time. setData replaces the transactions and the header point together.
 */
package com.synera.cards.client.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.OnlineCardImageActivity;
import com.synera.cards.client.R;
import com.synera.cards.client.models.CreditTransaction;
import com.synera.cards.client.utils.UTIL;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CreditsHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList transactions;

    public final LayoutInflater inflater;
    public final String headerUnit;
    public final String cardId;

    public final Locale locale;

    public String headerPoint;

    public CreditsHistoryAdapter(Context context, ArrayList<CreditTransaction> new_transactions, String header_point, String header_unit, String card_id) {
        transactions = new_transactions;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerPoint = header_point;
        headerUnit = header_unit;
        cardId = card_id;
        locale = UTIL.getLocale(context);
    }

    @Override
    public int getItemCount() {
        // With a null list only the header is shown; with three transactions the adapter reports
        // four items.
        return transactions == null ? 1 : transactions.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is the header, 1 a transaction row
        return position == 0 ? 0 : 1;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Type 0 from getItemViewType guarantees the cast to ITEM_HOLDER_HEAD holds. The card id
        // is pushed on every bind because the holder reads it only when clicked.
        if (position == 0) {
            ITEM_HOLDER_HEAD view_holder = ((ITEM_HOLDER_HEAD) holder);
            view_holder.point.setText(headerPoint);
            view_holder.unit.setText(headerUnit);
            view_holder.setCardID(cardId);
        } else {
            // Shift by one to skip the header: position 1 shows transaction 0.
            CreditTransaction transaction = ((CreditTransaction) transactions.get(position - 1));
            DateFormat.getDateTimeInstance();


            ITEM_HOLDER view_holder = ((ITEM_HOLDER) holder);

            TextView title = view_holder.title;
            TextView credit = view_holder.credit;

            title.setText(transaction.name);
            view_holder.transactionId.setText(transaction.transaction_id);

            double amount = transaction.amount;

            // The pattern groups thousands and keeps at most two decimals: 1234.5 shows as
            // "1,234.5" and 10.0 as "10".
            NumberFormat formatter = new DecimalFormat("#,##0.##");
            formatter.setParseIntegerOnly(true);
            // Only positive amounts get an explicit plus sign, since the formatter adds none.
            // Negatives take their minus from the formatter, and zero shows "0" with no sign, in
            // the else branch's colour.
            if (amount > 0) {
                credit.setText("+" + formatter.format(amount));
                credit.setTextColor(Color.rgb(96, 96, 96));
            } else {
                credit.setTextColor(Color.parseColor("#D0011B"));
                credit.setText(formatter.format(amount));
            }

            // The timestamp is cast to int before formatting, so a value beyond int range wraps.
            view_holder.date.setText(UTIL.timeformat((int) transaction.at, locale));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 0 inflates the header layout and any other value a
        // transaction row.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_credit_header, parent, false);
            ITEM_HOLDER_HEAD view_holder = new ITEM_HOLDER_HEAD(view);
            return view_holder;

        } else {
            View view = inflater.inflate(R.layout.item_credit_history, parent, false);
            ITEM_HOLDER view_holder = new ITEM_HOLDER(view);
            return view_holder;
        }

    }

    /**
     * The header unit and card id stay as given to the constructor; only the list and the point
     * text change.
     */
    public void setData(ArrayList<CreditTransaction> new_transactions, String header_point) {
        transactions = new_transactions;
        headerPoint = header_point;
        notifyDataSetChanged();
    }


    public class ITEM_HOLDER extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView title, credit, date, transactionId;

        public ITEM_HOLDER(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            credit = itemView.findViewById(R.id.credit);
            date = itemView.findViewById(R.id.date);
            transactionId = itemView.findViewById(R.id.transaction_id);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Header holder. Only its buy button is wired to onClick, not the whole header view.
     */
    public class ITEM_HOLDER_HEAD extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView point, unit;

        public String cardId;

        public ITEM_HOLDER_HEAD(View itemView) {
            super(itemView);
            point = itemView.findViewById(R.id.point);
            unit = itemView.findViewById(R.id.unit);
            Button buy_button = itemView.findViewById(R.id.buy_button);
            buy_button.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The card id goes under the "cardid" extra and stays null if setCardID was never
            // called before the tap.
            Intent intent = new Intent(v.getContext(), OnlineCardImageActivity.class);
            Bundle extras = new Bundle();
            extras.putString("cardid", cardId);
            intent.putExtras(extras);
            v.getContext().startActivity(intent);
        }

        public void setCardID(String cardId) {
            this.cardId = cardId;
        }
    }
}
