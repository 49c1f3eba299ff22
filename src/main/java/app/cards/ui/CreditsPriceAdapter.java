package app.cards.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cards.AppUtils;
import app.ui.CreditsFragment;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.CreditsPrice;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CreditsPriceAdapter extends RecyclerView.Adapter<CreditsPriceViewHolder> {
    public Context context;
    public String currencyLabel;
    public LayoutInflater inflater;
    public CreditsFragment priceSelectListener;
    public ArrayList<CreditsPrice> prices;

    @Override
    public int getItemCount() {
        if (this.prices == null) {
            return 0;
        }
        return this.prices.size();
    }

    @Override
    public void onBindViewHolder(CreditsPriceViewHolder holder, int position) {
        String currency = this.currencyLabel;
        Context context = this.context;
        CreditsPrice p = this.prices.get(position);
        holder.creditsPrice = p;
        TextView Credit = holder.priceView;
        TextView Price = holder.unitView;
        View price_container = holder.container;
        TextView Name = holder.titleView;
        if (p.name == null || p.name.isEmpty()) {
            Name.setVisibility(View.GONE);
        } else {
            Name.setVisibility(View.VISIBLE);
        }
        Name.setText(p.name);
        // A whole, finite price is formatted as an int, so no decimals show. For example, 100.0
        // shows as 100, while 99.5 keeps its fraction.
        if (p.price.doubleValue() == Math.floor(p.price.doubleValue()) && !Double.isInfinite(p.price.doubleValue())) {
            Price.setText(AppUtils.formatCurrencySafe(context, p.price.intValue(), p.currency));
        } else {
            Price.setText(AppUtils.formatCurrencySafe(context, p.price.floatValue(), p.currency));
        }
        if (p.canbuy) {
            price_container.setClickable(true);
            Price.setEnabled(true);
        } else {
            price_container.setClickable(false);
            Price.setEnabled(false);
        }
        // A credit within 0.01 of an integer shows as that integer. For example, 49.996 shows
        // "+50".
        int nCredit = (int) Math.round(p.credit_value.doubleValue());
        boolean intCredit = Math.abs(p.credit_value.doubleValue() - ((double) nCredit)) < 0.01d;
        if (intCredit) {
            Credit.setText("+" + AppUtils.formatNumber(context, nCredit) + " " + currency);
            return;
        }
        Double credit = p.credit_value;
        Locale locale = AppUtils.getLocale(context);
        // Other credits show at most 2 fraction digits in the app's locale.
        NumberFormat formatted = NumberFormat.getNumberInstance(locale);
        formatted.setMaximumFractionDigits(2);
        Credit.setText("+" + formatted.format(credit) + " " + currency);
    }

    @Override
    public CreditsPriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = this.inflater.inflate(R.layout.item_credit_price, parent, false);
        CreditsPriceViewHolder holder = new CreditsPriceViewHolder(v);
        holder.titleView = (TextView) v.findViewById(R.id.name);
        holder.priceView = (TextView) v.findViewById(R.id.Credit);
        holder.unitView = (TextView) v.findViewById(R.id.Price);
        holder.container = v;
        // Both the price label and the whole row send clicks to the holder.
        holder.unitView.setOnClickListener(holder);
        v.setOnClickListener(holder);
        if (this.priceSelectListener != null) {
            holder.host = this.priceSelectListener;
        }
        return holder;
    }
}
