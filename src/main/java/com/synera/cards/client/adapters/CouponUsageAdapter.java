/*
 * Shows a coupon's usage history as RecyclerView rows with a label, a date text and a code. Each
 * UsageHistory's status string picks the row content. "U" keeps the layout's own label and shows
 * the code and one formatted time. "A" and "E" show the available or expired label with a
 * received-to-expired range and hide the code.
 */
package com.synera.cards.client.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.CouponActivity;
import com.synera.cards.client.R;
import com.synera.cards.client.utils.UTIL;

import java.util.List;
import java.util.Locale;

public class CouponUsageAdapter extends RecyclerView.Adapter<CouponUsageAdapter.HOLDER> {
    public final List usages;
    public final LayoutInflater inflater;
    /**
     * Taken once from the resources configuration and used to format the time of "U" rows.
     */
    public final Locale locale;
    public final Context context;

    public CouponUsageAdapter(Context context, List<CouponActivity.UsageHistory> usages){
        this.usages = usages;
        inflater = LayoutInflater.from(context);
        this.context = context;
        locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public int getItemCount(){
        // usages must be non-null; its size is the row count.
        return usages.size();
    }

    @NonNull
    @Override
    public HOLDER onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        final View v = inflater.inflate(R.layout.item_usage,parent,false);
        return new HOLDER(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HOLDER holder, int position){
        // The raw list is cast per row; status must be non-null and is matched exactly and
        // case-sensitively.
        final CouponActivity.UsageHistory history = (CouponActivity.UsageHistory)usages.get(position);
        if(history.status.contentEquals("U")){
            holder.label.setText(holder.defaultLabel);
            holder.code.setVisibility(View.VISIBLE);
            holder.code.setText(history.code);
            holder.date.setText(UTIL.dateCouponformate(history.time,locale));
        }else if(history.status.contentEquals("A")){
            holder.label.setText(R.string.coupon_available);
            holder.date.setText(UTIL.dateCouponRangeFormat(context,history.received,history.expired));
            // Views are recycled, so a used row shows the code view again and restores the label.
            holder.code.setVisibility(View.GONE);
        }else if(history.status.contentEquals("E")){
            holder.label.setText(R.string.coupon_expire_label);
            holder.date.setText(UTIL.dateCouponRangeFormat(context,history.received,history.expired));
            holder.code.setVisibility(View.GONE);
        }
    }

    public class HOLDER extends RecyclerView.ViewHolder{
        public TextView code, date, label;
        private final CharSequence defaultLabel;

        public HOLDER(@NonNull View itemView){
            super(itemView);
            code = itemView.findViewById(R.id.usage_date_code);
            label = itemView.findViewById(R.id.usage_date_label);
            date = itemView.findViewById(R.id.usage_date);
            // The layout's own label text, captured before any bind changes it, so "U" rows can
            // put it back after the holder showed another status.
            defaultLabel = label.getText();
        }
    }
}
