/*
 * Shows point transactions as rows, each with a name, a signed amount, a transaction id and a
 * relative time. Rows alternate between two background tints. items, inflater and locale are
 * public fields set from outside. setOnItemClickListener accepts a listener but does nothing with
 * it.
 */
package app.cards.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.view.ItemClickRegistrar;

import com.synera.cards.client.holders.PointHolder;
import app.cards.AppUtils;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public final class PointHistoryAdapter extends RecyclerView.Adapter implements ItemClickRegistrar {
    public List items;
    public int accentColor;

    public LayoutInflater inflater;
    public Locale locale;

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    }

    /**
     * Requires items to be set before the first layout; unlike the checkout adapter there is no
     * null check.
     */
    public final int getItemCount() {
        return this.items.size();
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PointHistoryHolder holder = (PointHistoryHolder) viewHolder;

        DateFormat.getDateTimeInstance();
        TextView descView = holder.nameView;
        View container = holder.container;
        TextView pointView = holder.amountView;
        List history = this.items;

        // Each field is read from the PointHolder at the same position in items.
        descView.setText(((PointHolder) history.get(position)).name);

        // Positive amounts get a leading plus, so 150 shows as "+150". Zero and negatives are
        // shown as formatted, so -20 shows as "-20". NumberFormat uses the default locale, so 1500
        // may appear with grouping, for example "1,500". Both branches apply the same gray.
        int point = Integer.valueOf(((PointHolder) history.get(position)).amount);

        if (point > 0) {
            pointView.setText("+" + NumberFormat.getInstance().format(point));
            pointView.setTextColor(Color.rgb(96, 96, 96));
        } else {
            pointView.setTextColor(Color.rgb(96, 96, 96));
            pointView.setText(NumberFormat.getInstance().format(point));
        }

        // Even positions get the lighter tint and odd positions the darker one. Both branches set
        // a color so a recycled row does not keep its previous tint.
        if (position % 2 == 0) {
            container.setBackgroundColor(Color.argb(10, 255, 255, 255));
        } else {
            container.setBackgroundColor(Color.argb(10, 20, 20, 20));
        }

        holder.transactionIdView.setText(((PointHolder) history.get(position)).transaction_id);
        Locale locale = this.locale;
        // The timestamp is shown relative to now, using the adapter's locale rather than the
        // default one.
        holder.timeView.setText(AppUtils.getRelativeTime(((PointHolder) history.get(position)).time, locale));
    }

    /**
     * All views are looked up once per created holder; container is the row's root view, which
     * receives the background tint.
     */
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_point_history, parent, false);

        PointHistoryHolder viewHolder = new PointHistoryHolder(view);

        viewHolder.nameView = (TextView) view.findViewById(R.id.point_history_name);
        viewHolder.amountView = (TextView) view.findViewById(R.id.point_history_amount_positive);

        viewHolder.transactionIdView = (TextView) view.findViewById(R.id.point_usage_id);
        viewHolder.timeView = (TextView) view.findViewById(R.id.point_histoyr_at);

        viewHolder.container = view;

        return viewHolder;
    }
}
