/*
 * Shows a coupon's usage rows in a RecyclerView, binding each Coupon in items to a UsageViewHolder
 * according to its status. Used coupons show their code and use time; available and expired ones
 * show a received-to-expiry date range. The fields activity, items, inflater and locale have no
 * setter here and must be assigned before the list is shown.
 */
package app.cards.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CouponActivity;

import app.cards.AppUtils;
import app.listeners.Coupon;

import java.util.ArrayList;
import java.util.Locale;

public final class UsageAdapter extends RecyclerView.Adapter {

    public CouponActivity activity;
    public ArrayList<Coupon> items;
    public LayoutInflater inflater;
    public Locale locale;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final UsageViewHolder usageHolder = (UsageViewHolder) holder;
        final CouponActivity act = activity;
        final Coupon item = items.get(position);

        // A used row restores the label text saved as the view tag in onCreateViewHolder, since a
        // recycled holder may still show the available or expired label.
        if (item.status.contentEquals("U")) {
            usageHolder.dateLabel.setText((CharSequence) usageHolder.dateLabel.getTag());
            usageHolder.dateCode.setText(item.code);
            usageHolder.dateCode.setVisibility(View.VISIBLE);
            usageHolder.date.setText(AppUtils.formatDateTime(item.used, locale));
            return;
        }

        if (item.status.contentEquals("A")) {
            usageHolder.dateLabel.setText(R.string.coupon_available);
            usageHolder.date.setText(AppUtils.formatDateRange(act, item.received, item.expired));
            usageHolder.dateCode.setVisibility(View.GONE);
            return;
        }

        // Statuses other than U, A and E leave the holder's views as the previous bind left them.
        if (item.status.contentEquals("E")) {
            usageHolder.dateLabel.setText(R.string.coupon_expire_label);
            usageHolder.date.setText(AppUtils.formatDateRange(act, item.received, item.expired));
            usageHolder.dateCode.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        final View itemLayout = inflater.inflate(R.layout.item_usage, parent, false);
        final UsageViewHolder holder = new UsageViewHolder(itemLayout);
        holder.dateCode = (TextView) itemLayout.findViewById(R.id.usage_date_code);
        holder.dateLabel = (TextView) itemLayout.findViewById(R.id.usage_date_label);
        // Saves the layout's original label text as the tag so the used branch can put it back
        // after other statuses replace it.
        holder.dateLabel.setTag(holder.dateLabel.getText());
        holder.date = (TextView) itemLayout.findViewById(R.id.usage_date);

        return holder;
    }

}
