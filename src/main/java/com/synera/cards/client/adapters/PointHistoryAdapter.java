/*
 * Shows point history entries, each with a name, a signed amount, a transaction id and a time, on
 * alternating row shades. onBindViewHolder reads the PointHolder at the position and parses its
 * amount text as an integer. It formats that amount with the default locale's NumberFormat and
 * formats the time with the locale from UTIL.getLocale. The list is held as passed in, and its
 * size drives getItemCount through getCount.
 */
package com.synera.cards.client.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.R;
import com.synera.cards.client.holders.PointHolder;
import com.synera.cards.client.utils.UTIL;
import com.synera.cards.client.view.MyRecyclerView;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class PointHistoryAdapter extends RecyclerView.Adapter<PointHistoryAdapter.viewHolder> implements MyRecyclerView.MyItemClickListener {
    public final LayoutInflater inflater;
    /**
     * A raw List holding PointHolder entries; each read casts the element back.
     */
    public final List points;
    public final Locale locale;

    public PointHistoryAdapter(Context context, List<PointHolder> points) {
        this.points = points;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ResourcesCompat.getColor(context.getResources(), R.color.main_tool_text_color, null);

        this.locale= UTIL.getLocale(context);
    }

    @Override
    public void setCallback(AdapterView.OnItemClickListener callback){

    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = this.inflater.inflate(R.layout.item_point_history,parent, false);
        viewHolder holder = new viewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        DateFormat dateFormat = DateFormat.getDateTimeInstance();

        TextView name = holder.name;
        View row = holder.row;
        TextView amount = holder.amount;
        name.setText(((PointHolder)points.get(position)).name);
        // The amount is stored as text; a value that is not a whole int throws
        // NumberFormatException.
        int amountAsInt = Integer.valueOf(((PointHolder)points.get(position)).amount);

        // Only positive amounts get a "+" sign: "1500" shows as "+1,500" under an English default
        // locale, "-200" as "-200" and "0" as "0".
        if(amountAsInt > 0) {
            NumberFormat nf = NumberFormat.getInstance();
            String formatted = nf.format((long)amountAsInt);
            amount.setText("+" + formatted);
            amount.setTextColor(Color.rgb(96, 96, 96));
        } else {
            amount.setTextColor(Color.rgb(96, 96, 96));
            NumberFormat nf = NumberFormat.getInstance();
            String formatted = nf.format((long)amountAsInt);
            amount.setText(formatted);
        }

        // Even rows get a faint light tint and odd rows a faint dark one, both at alpha 10 out of
        // 255.
        if(position % 2 == 0) {
            row.setBackgroundColor(Color.argb(10, 255, 255, 255)); // alpha, r, g, b
        } else {
            row.setBackgroundColor(Color.argb(10, 20, 20, 20));
        }

        TextView pointUsageId = holder.transactionId;
        pointUsageId.setText(((PointHolder)points.get(position)).transaction_id);
        TextView time = holder.time;
        // Time formatting uses the locale held since construction, not the JVM default locale used
        // for amounts.
        time.setText(UTIL.timeformat(((PointHolder)points.get(position)).time, locale));

    }


    @Override
    public int getItemCount() {
        return getCount();
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView amount;
        public final TextView transactionId;
        public final TextView time;
        public final View row;



        public viewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.point_history_name);
            amount = itemView.findViewById(R.id.point_history_amount_positive);
            transactionId = itemView.findViewById(R.id.point_usage_id);
            time = itemView.findViewById(R.id.point_histoyr_at);
            row = itemView;
        }

    }
    /**
     * Takes a 1-based position: 1 reads the first entry, and 0 throws.
     */
    public String getText(int position) {
        PointHolder usage = (PointHolder)this.points.get(position - 1);
        return usage.name + " " + usage.amount;
    }
    public int getCount() {
        return this.points.size();
    }

    public Object getItem(int position) {
        return this.points.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return (long)position;
    }

}
