/*
 * Supplies a spinner with two fixed filter choices, all rewards and eligible rewards, held as
 * string resource ids. The closed spinner draws the selected label with spinner_header, and the
 * open list draws each label with list_navigation_reward. Both reuse inflated views by caching the
 * title TextView in the view's tag.
 */
package com.synera.cards.client.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.synera.cards.client.R;

public class RewardSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    public final LayoutInflater inflater;
    /**
     * Index 0 is the "all" filter and index 1 the "eligible" filter; the index is the position the
     * spinner reports.
     */
    public final int[] filterLabels;

    public RewardSpinnerAdapter(Context context) {
        this.filterLabels = new int[]{R.string.reward_filter_all, R.string.reward_filter_eligible};
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.filterLabels.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resource id as an Integer, not the label text.
        return this.filterLabels[position];
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so any recycled header view may be used for any position.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        RewardSpinnerAdapter.HeaderHolder2 holder = null;
        if (view == null) {
            view = this.inflater.inflate(R.layout.spinner_header, viewGroup, false);
            holder = new RewardSpinnerAdapter.HeaderHolder2();
            holder.title = view.findViewById(R.id.subtitle);
            view.setTag(holder);
        } else {
            // A recycled view must come from this method, because its tag is cast to
            // HeaderHolder2.
            holder = (RewardSpinnerAdapter.HeaderHolder2)view.getTag();
        }

        holder.title.setText(this.filterLabels[position]);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup viewGroup) {
        DropDownHolder2 holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_navigation_reward, viewGroup, false);
            holder = new DropDownHolder2();
            holder.title = convertView.findViewById(R.id.list_navigation_item_title);
            convertView.setTag(holder);
        } else {
            // Likewise, the tag of a recycled drop-down row is expected to be a DropDownHolder2.
            holder = (DropDownHolder2)convertView.getTag();
        }

        holder.title.setText(this.filterLabels[position]);
        return convertView;
    }

    private class HeaderHolder2 {
        TextView title;

        private HeaderHolder2() {
        }
    }

    private class DropDownHolder2 {
        TextView title;

        private DropDownHolder2() {
        }
    }
}
