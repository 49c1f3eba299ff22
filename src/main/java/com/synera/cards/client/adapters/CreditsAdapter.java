/*
 * Shows Credit entries in a RecyclerView, one row per credit with its name, formatted amount and
 * unit, and opens CreditsActivity for the tapped credit. Every holder receives the card id given
 * to the constructor. onBindViewHolder stores the bound Credit in the holder, so the click handler
 * can read its cdid. setData swaps in a new list and redraws every row.
 */
package com.synera.cards.client.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.CreditsActivity;
import com.synera.cards.client.R;
import com.synera.cards.client.models.Credit;
import com.synera.cards.client.utils.UTIL;

import java.util.ArrayList;

public class CreditsAdapter extends RecyclerView.Adapter<CreditsAdapter.ITEM_HOLDER> {

    /**
     * Raw list holding Credit objects; null is allowed and counts as zero rows.
     */
    public ArrayList credits;
    public final LayoutInflater inflater;
    public final Context context;
    public final String cardId;

    public CreditsAdapter(Context context, ArrayList<Credit> new_credits, String card_id) {
        credits = new_credits;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cardId = card_id;
    }

    @Override
    public int getItemCount() {
        return credits == null ? 0 : credits.size();
    }

    @Override
    public void onBindViewHolder(ITEM_HOLDER holder, int position) {
        Credit credit = ((Credit) credits.get(position));
        holder.data = credit;

        holder.title.setText(credit.credit_name);
        holder.point.setText(UTIL.numberFormat(context, credit.amount));
        holder.unit.setText(credit.credit_unit);
    }


    @Override
    public ITEM_HOLDER onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_credit, parent, false);

        // The holder starts with no Credit; onBindViewHolder fills data before the row is shown,
        // so a tap always sees the credit it displays.
        ITEM_HOLDER view_holder = new ITEM_HOLDER(view, context, null, cardId);
        return view_holder;
    }

    /**
     * Keeps the passed list reference instead of copying it; notifyDataSetChanged then rebinds all
     * rows against it.
     */
    public void setData(ArrayList<Credit> new_credits) {
        credits = new_credits;
        notifyDataSetChanged();
    }


    public class ITEM_HOLDER extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final Context context;
        public Credit data;
        public TextView title, point, unit;
        public String mCardID;

        public ITEM_HOLDER(View itemView, Context context, Credit data, String card_id) {
            super(itemView);
            itemView.setOnClickListener(this);
            title = itemView.findViewById(R.id.title);
            point = itemView.findViewById(R.id.point);
            unit = itemView.findViewById(R.id.unit);

            this.context = context;
            this.data = data;
            this.mCardID = card_id;
        }

        @Override
        public void onClick(View v) {
            int rounded = (int) Math.round(this.data.amount);
            String double_truncated = String.format("%.2f", this.data.amount);
            if (Math.abs(rounded - this.data.amount) < 0.0001) {
                double_truncated = String.valueOf(rounded);
            }

            // The card id and the bound credit's cdid travel as the "cardid" and "cdid" extras,
            // and the activity is started from the adapter's context.
            Intent intent = new Intent(context, CreditsActivity.class);
            intent.putExtra("cardid", this.mCardID);
            intent.putExtra("cdid", data.cdid);
            context.startActivity(intent);
        }
    }
}
