/*
 * Shows a card's coupons as a refreshable feed, filtered to either valid or all coupons.
 * queryCoupons reads rows from the card provider into cursor2, and refreshAdapter and onCreateView
 * hand that cursor to the adapter. onItemBound then reads the same cursor by position to set the
 * live label, overlays and count badge. refreshCoupons starts a background CardTask bounded by
 * timestamp, and onRefresh resets timestamp to 0 first. The filter is switched from a popup menu
 * whose listener flips validOnly and calls onRefresh.
 */
package app.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.providers.CardProvider;

import java.util.Calendar;
import java.util.Date;

import app.callback.CardTask;
import app.cards.AppUtils;
import app.cards.ui.OnFeedActionListener;
import app.listeners.ListItemClickListener;

public class CouponListFragment extends CardFeedFragment implements OnFeedActionListener, View.OnClickListener {

    public FragmentActivity activity2;
    public Cursor cursor2;
    public TextView filterText;
    /**
     * Chooses between the valid and invalid coupon URIs and sets the isvalid flag sent to the
     * task; starts true unless the fragment arguments say otherwise.
     */
    public boolean validOnly = true;

    public CouponListFragment() {
        System.currentTimeMillis();
    }

    @Override
    public void initLongClickListener() {

    }

    public void refreshCoupons() {

        // timestamp of -1 means nothing more to fetch, so the loading state is cleared
        // instead of starting a task.
        if (timestamp != -1)
            refreshLayout.setRefreshing(true);
        Log.d("mymy setRef to" , timestamp + ";");
        if (timestamp != -1) {
            Bundle extras = new Bundle();
            extras.putString("card_id", cardId);
            // The request covers received times from 0 up to timestamp; isvalid is 1 for the valid
            // filter and 2 for all coupons.
            extras.putLong("from", 0);
            extras.putLong("to", timestamp);
            extras.putInt("isvalid", validOnly ? 1 : 2);
            startTask(extras, new CardTask(activity, callback, 6));
        } else {
            setLoading(false);
        }
    }

    @Override
    public void refreshAdapter() {
        // The new cursor goes into the adapter before the old one is closed, and the old one is
        // not closed when the query returned the same object, so the adapter is never left holding
        // a closed cursor.
        Cursor cursor = queryCoupons();
        adapter.swapCursor(cursor);
        if (this.cursor != null && this.cursor != cursor)
            this.cursor.close();
        this.cursor = cursor;
        super.refreshAdapter();
    }

    public Cursor queryCoupons() {
        // Both branches use the same projection, selection and order and differ only in the
        // provider URI. Derived columns compare against now in seconds: is_new means created
        // within the last 86400 seconds with status 'A', and is_expiring means status 'A', not yet
        // past expired, and expiring within 604800 seconds. is_used_or_expired adds two 0/1 tests,
        // so a row whose status is not 'A' and is not yet expired gives 1 + 0 > 0, which is 1.
        if (validOnly) {
            cursor2 = activity.getContentResolver().query(
                    CardProvider.couponFeedsValidUri,
                    new String[]{"feed_id",
                            "detail", "received",
                            "image_url",
                            "expired", "status",
                            "limited",
                            "(strftime('%s','now') - created < 86400 AND status LIKE 'A' ) as is_new",
                            "(strftime('%s','now') > expired) as is_expired",
                            "(((strftime('%s','now') + 604800)  > expired) AND (status LIKE 'A') AND (strftime('%s','now') <= expired)) as is_expiring",
                            "( (status <> 'A') + ((strftime('%s','now') > expired)) ) > 0 as is_used_or_expired",
                            "avaiable",
                            "live_begin",
                            "created",
                            "duration",
                            "duration_type"},
                    "card_id like ? and status <> 'D' and type like 'coupon'   ", new String[]{cardId},
                    "received DESC");
        } else {
            cursor2 = activity.getContentResolver().query(
                    CardProvider.couponFeedsInvalidUri,
                    new String[]{"feed_id",
                            "detail", "received",
                            "image_url",
                            "expired", "status",
                            "limited",
                            "(strftime('%s','now') - created < 86400 AND status LIKE 'A' ) as is_new",
                            "(strftime('%s','now') > expired) as is_expired",
                            "(((strftime('%s','now') + 604800)  > expired) AND (status LIKE 'A') AND (strftime('%s','now') <= expired)) as is_expiring",
                            "( (status <> 'A') + ((strftime('%s','now') > expired)) ) > 0 as is_used_or_expired",
                            "avaiable",
                            "live_begin",
                            "created",
                            "duration",
                            "duration_type"},
                    "card_id like ? and status <> 'D' and type like 'coupon'   ", new String[]{cardId},
                    "received DESC");
        }
        return cursor2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getBoolean returns false for a missing key, so arguments without ARG_VALID
            // switch the list to all coupons.
            validOnly = args.getBoolean("ARG_VALID");
        }
        taskName = "TASK_COUPON";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layoutRes = R.layout.fragment_mcoupon;
        itemLayoutRes = R.layout.item_coupon;
        useCache = true;
        // The first query runs before the view is built, so the cursor is already stored when
        // super.onCreateView runs; any previous cursor is closed.
        Cursor cursor = queryCoupons();
        if (this.cursor != null)
            this.cursor.close();
        this.cursor = cursor;
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        adapter.setImageUrl(informationListener.getIconUrl());
        TextView emptyView = new TextView(getActivity());
        emptyView.setText("Loading");
        recyclerView.setEmptyView(emptyView);

        adapter.feedListener = this;
        recyclerView.setAdapter(adapter);
        activity2 = getActivity();
		ListItemClickListener listener = new ListItemClickListener(this, 5);
		recyclerView.setOnItemClickListener(listener);
        filterText = rootView.findViewById(R.id.tvFilter);

        filterText.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_filter_results_button), null, null, null);
        rootView.findViewById(R.id.filter).setOnClickListener(this);

        // Without a network (type -1) no fetch starts, and the list shows only the rows already
        // queried from the provider.
        if (AppUtils.getNetworkType(getActivity()) != -1) {
            refreshCoupons();
        }
        return rootView;
    }

    @Override
    public void onRefresh() {
        Log.d("mymy setRef onrefresh", "coupon");
        // Resetting timestamp to 0 makes refreshCoupons always start a task, whatever value an
        // earlier load left, and load-more is turned back on.
        timestamp = 0;
        refreshCoupons();
        adapter.loadMoreDisabled = false;
    }

    @Override
    public void onLoadMore() {
        // Uses the current timestamp unchanged, so once it is -1 this only clears the loading
        // state.
        refreshCoupons();
    }

    @Override
    public View onItemBound(final int position, String feedId, View v) {
        TextView couponCount = v.findViewById(R.id.coupon_count);
        TextView tvLive = v.findViewById(R.id.live_label);
        ImageView expiredView = v.findViewById(R.id.item_feed_expired);
        ImageView usedView = v.findViewById(R.id.item_feed_used);
        ImageView imageView = v.findViewById(R.id.item_feed_image);
        // Rows come from cursor2, the last result of queryCoupons, positioned at the bound item's
        // index.
        if (cursor2 != null) {
            cursor2.moveToPosition(position);
            int count = cursor2.getInt(cursor2
                    .getColumnIndex("avaiable"));
            int livebegin = cursor2.getInt(cursor2
                    .getColumnIndex("live_begin"));
            long nowint = System.currentTimeMillis() / 1000;
            long durationint = 0;
            String durationType = cursor2.getString(cursor2
                    .getColumnIndex("duration_type"));
            int duration = cursor2.getInt(cursor2
                    .getColumnIndex("duration"));
            // "S": duration in seconds; otherwise in days, ending at 23:59 of the last day
            if(durationType.contentEquals("S")) {
                // Example: live_begin 1000 and duration 600 give an end of 1600.
                durationint = livebegin + duration;
            } else {
                Calendar c = Calendar.getInstance();
                // set Date
                c.setTimeInMillis(((long) livebegin)*1000);

                // The start day counts as day one, so a duration of 3 ends at 23:59:00 local time
                // two calendar days after live_begin's day.
                duration--;
                c.add(Calendar.DATE, duration);
                c.set(Calendar.HOUR_OF_DAY, 23);
                c.set(Calendar.MINUTE, 59);
                c.set(Calendar.SECOND, 00);
                c.set(Calendar.MILLISECOND, 0);
                Date d2 = c.getTime();
                durationint = d2.getTime()/1000;
                Log.d("mymy", "yoyo");
            }

            // The live label appears only under the valid filter, when live_begin is positive and
            // the current second lies strictly between live_begin and the computed end. It also
            // hides both overlays and clears the image's color filter.
            if (livebegin > 0 && livebegin < nowint && nowint < durationint && validOnly) {

                tvLive.setVisibility(View.VISIBLE);
                expiredView.setVisibility(View.GONE);
                usedView.setVisibility(View.GONE);
                imageView.setColorFilter(0);

            } else
                tvLive.setVisibility(View.GONE);
            // Regardless of the time window, any positive live_begin under the valid filter hides
            // the expired and used overlays.
            if (livebegin > 0 && validOnly) {

                expiredView.setVisibility(View.GONE);
                usedView.setVisibility(View.GONE);
                imageView.setColorFilter(0);

            }
            // The badge is hidden for counts of 1 or less; 2 to 9 show the number, and 10 or more
            // show 9+.
            if (!(count > 1)) {
                couponCount.setVisibility(View.GONE);
            } else {
                couponCount.setVisibility(View.VISIBLE);
                if (count < 10) {
                    couponCount.setText(String.valueOf(count));
                } else {
                    couponCount.setText(Html.fromHtml("9+"));
                }
            }
        }

        return v;
    }

    @Override
    public void onClick(View view) {
        // Each tap builds a new popup anchored to the tapped filter view.
        PopupMenu popup = new PopupMenu(getActivity(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.filter_coupons, popup.getMenu());

        // Set a listener so we are notified if a menu item is clicked.
        popup.setOnMenuItemClickListener(new CouponFilterMenuListener(this));

        // Finally show the menu
        popup.show();
    }
}
