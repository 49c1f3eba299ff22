/*
 * Lists purchasable credit packages. Each row shows an optional name, the price in its currency
 * and the credits gained. Every holder gets the same OnPriceBuyListener when it is created, and
 * onBindViewHolder stores the row's CreditsPrice in it. A tap on the row or on the price label
 * then reports that price through onBuy. Rows whose canbuy flag is false lose row clickability and
 * have the price label disabled. setData swaps in a new list and redraws all rows.
 */
package com.synera.cards.client.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.R;
import com.synera.cards.client.models.CreditsPrice;
import com.synera.cards.client.utils.UTIL;

import java.util.List;

public class CreditsPricesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List prices;

    public final LayoutInflater inflater;
    public final String unit;
    public final Context context;
    public final OnPriceBuyListener listener;

    /**
     * Receives the CreditsPrice of the tapped row; the adapter itself does nothing further with
     * the purchase.
     */
    public interface OnPriceBuyListener {
        void onBuy(CreditsPrice price);
    }

    public CreditsPricesAdapter(Context context, List<CreditsPrice> prices, String unit, OnPriceBuyListener listener) {
        this.prices = prices;
        this.context = context;
        this.listener = listener;
        this.unit = unit;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getItemCount() {
        return prices == null ? 0 : prices.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ITEM_HOLDER view_holder = (ITEM_HOLDER) holder;
        CreditsPrice creditsPrice = ((CreditsPrice) prices.get(position));
        view_holder.data = creditsPrice;

        TextView credit = view_holder.credit;
        View item_view = view_holder.itemView;
        TextView name = view_holder.name;
        TextView price = view_holder.price;

        // The name is hidden when null or empty, so the row keeps no space for it. The text is
        // still set, so a recycled row never keeps an old name.
        if (creditsPrice.name != null && !creditsPrice.name.isEmpty()) {
            name.setVisibility(View.VISIBLE);

        } else {
            name.setVisibility(View.GONE);
        }
        name.setText(creditsPrice.name);

        // Whole prices go to the formatter as int and others as float: 5.0 is passed as 5 and 4.99
        // as 4.99f. The isInfinite check keeps infinite values away from intValue.
        if (creditsPrice.price == Math.floor(creditsPrice.price) && !Double.isInfinite(creditsPrice.price)) {
            price.setText(UTIL.currencyFormatNoFree(context, creditsPrice.price.intValue(), creditsPrice.currency));
        } else {
            price.setText(UTIL.currencyFormatNoFree(context, creditsPrice.price.floatValue(), creditsPrice.currency));
        }

        // Both the row and the price label are toggled because each carries its own click
        // listener.
        if (creditsPrice.canbuy) {
            item_view.setClickable(true);
            price.setEnabled(true);
        } else {
            item_view.setClickable(false);
            price.setEnabled(false);
        }

        // Credits within 0.01 of a whole number show as that integer: 99.996 rounds to 100 and
        // shows "+100" plus the unit. 99.5 differs from its rounding by 0.5, so it is passed
        // unrounded.
        double creditValue = creditsPrice.credit_value;
        int rounded = (int) Math.round(creditValue);
        double roundingDiff = Math.abs(creditsPrice.credit_value - rounded);
        if (roundingDiff < 0.01) {
            credit.setText("+" + UTIL.numberFormat(context, rounded) + " " + unit);
        } else {
            credit.setText("+" + UTIL.numberFormat(context, creditsPrice.credit_value) + " " + unit);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_credit_price, parent, false);
        ITEM_HOLDER view_holder = new ITEM_HOLDER(view);
        // With no listener, callback stays null and onClick does nothing.
        if (listener != null) {
            view_holder.callback = listener;
        }

        return view_holder;
    }

    public void setData(List<CreditsPrice> new_prices) {
        prices = new_prices;
        notifyDataSetChanged();
    }


    public class ITEM_HOLDER extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CreditsPrice data;
        public final TextView name, credit, price;
        public final View itemView;
        public OnPriceBuyListener callback;

        public ITEM_HOLDER(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            credit = itemView.findViewById(R.id.Credit);
            price = itemView.findViewById(R.id.Price);
            this.itemView = itemView;


            // Both the price label and the whole row route to the same onClick.
            price.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onBuy(this.data);
            }

        }
    }
}
