/*
 * Binds a list of CreditsPrice offers into RecyclerView rows showing an optional name, a formatted
 * price and the credit amount gained. The fields are public with no constructor shown, so
 * inflater, context, currencyLabel and prices must be assigned before the list is laid out.
 * onCreateViewHolder wires each row and its price view to the holder as click listener and hands
 * it the CreditsFragment host. onBindViewHolder then fills the row and enables or disables it
 * according to the offer's canbuy flag.
 */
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
        // A null list counts as empty, so the adapter can be attached before prices arrive.
        if (this.prices == null) {
            return 0;
        }
        return this.prices.size();
    }

    @Override
    public void onBindViewHolder(CreditsPriceViewHolder holder, int position) {
        String currency = this.currencyLabel;
        Context context = this.context;
        CreditsPrice creditsPrice = this.prices.get(position);
        holder.creditsPrice = creditsPrice;
        TextView creditView = holder.creditView;
        TextView priceView = holder.priceView;
        View container = holder.container;
        TextView nameView = holder.titleView;
        // The visibility is set in both branches because holders are recycled, and a row without a
        // name must not keep a title from an earlier binding.
        if (creditsPrice.name == null || creditsPrice.name.isEmpty()) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.VISIBLE);
        }
        nameView.setText(creditsPrice.name);
        // Whole prices use the int formatter and fractional ones use the float formatter. For
        // example, 100.0 equals its floor and is formatted as 100, while 99.5 does not and goes
        // through floatValue. The infinity test keeps an infinite value out of the int path.
        if (creditsPrice.price.doubleValue() == Math.floor(creditsPrice.price.doubleValue()) && !Double.isInfinite(creditsPrice.price.doubleValue())) {
            priceView.setText(AppUtils.formatCurrencySafe(context, creditsPrice.price.intValue(), creditsPrice.currency));
        } else {
            priceView.setText(AppUtils.formatCurrencySafe(context, creditsPrice.price.floatValue(), creditsPrice.currency));
        }
        // Both the row and the price view follow canbuy, so an offer that cannot be bought ignores
        // taps and looks disabled.
        if (creditsPrice.canbuy) {
            container.setClickable(true);
            priceView.setEnabled(true);
        } else {
            container.setClickable(false);
            priceView.setEnabled(false);
        }
        // A credit within 0.01 of a whole number is shown as that integer. For example, 10.004
        // rounds to 10 and is shown as "+10 " plus the label.
        int roundedCredit = (int) Math.round(creditsPrice.credit_value.doubleValue());
        boolean intCredit = Math.abs(creditsPrice.credit_value.doubleValue() - ((double) roundedCredit)) < 0.01d;
        if (intCredit) {
            creditView.setText("+" + AppUtils.formatNumber(context, roundedCredit) + " " + currency);
            return;
        }
        // A clearly fractional credit is formatted in the app locale with at most two decimals, so
        // 10.257 shows as 10.26 and 10.25 as 10.25.
        Double credit = creditsPrice.credit_value;
        Locale locale = AppUtils.getLocale(context);
        NumberFormat formatted = NumberFormat.getNumberInstance(locale);
        formatted.setMaximumFractionDigits(2);
        creditView.setText("+" + formatted.format(credit) + " " + currency);
    }

    @Override
    public CreditsPriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same holder handles taps on the row and on the price view. The host is attached only
        // when a listener exists, so rows built earlier stay without one.
        View v = this.inflater.inflate(R.layout.item_credit_price, parent, false);
        CreditsPriceViewHolder holder = new CreditsPriceViewHolder(v);
        holder.titleView = (TextView) v.findViewById(R.id.name);
        holder.creditView = (TextView) v.findViewById(R.id.Credit);
        holder.priceView = (TextView) v.findViewById(R.id.Price);
        holder.container = v;
        holder.priceView.setOnClickListener(holder);
        v.setOnClickListener(holder);
        if (this.priceSelectListener != null) {
            holder.host = this.priceSelectListener;
        }
        return holder;
    }
}
