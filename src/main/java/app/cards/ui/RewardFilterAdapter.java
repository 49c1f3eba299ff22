/*
 * A spinner adapter over two fixed filter labels, given as string resource ids. The closed spinner
 * shows the selected label in a spinner_header row. The open list uses list_navigation_reward
 * rows. Both paths reuse convertView and keep their holder in the view's tag to skip repeated view
 * lookups.
 */
package app.cards.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.RewardActivity;

public final class RewardFilterAdapter extends BaseAdapter implements SpinnerAdapter {
    public final LayoutInflater inflater;

    public RewardFilterAdapter(RewardActivity activity) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Always 2, the length of filterLabels.
     */
    public final int getCount() {
        return this.filterLabels.length;
    }

    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropDownHolder rowHolder;
        View view = convertView;

        // A new row is inflated only when there is nothing to recycle; a recycled row already
        // carries its holder as a tag.
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.list_navigation_reward, parent, false);
            DropDownHolder holder = new DropDownHolder();
            holder.titleView = (TextView) view.findViewById(R.id.list_navigation_item_title);
            view.setTag(holder);
            rowHolder = holder;
        } else {
            rowHolder = (DropDownHolder) view.getTag();
        }

        // setText with an int treats the value as a string resource id.
        rowHolder.titleView.setText(this.filterLabels[position]);

        return view;
    }

    public final Object getItem(int position) {
        return this.filterLabels[position];
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * There is a single view type, so a recycled view always comes from the same layout.
     */
    public final int getItemViewType(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        SpinnerHeaderHolder rowHolder;
        View view = convertView;

        if (convertView == null) {
            view = this.inflater.inflate(R.layout.spinner_header, parent, false);
            SpinnerHeaderHolder holder = new SpinnerHeaderHolder();
            holder.subtitleView = (TextView) view.findViewById(R.id.subtitle);
            view.setTag(holder);
            rowHolder = holder;
        } else {
            rowHolder = (SpinnerHeaderHolder) view.getTag();
        }

        rowHolder.subtitleView.setText(this.filterLabels[position]);

        return view;
    }

    /**
     * Array order sets the positions: 0 is "all" and 1 is "eligible".
     */
    public final int[] filterLabels = new int[]{R.string.reward_filter_all, R.string.reward_filter_eligible};
}
