/*
 * Shows a card's feed as a pull-to-refresh list backed by a Cursor, inside an activity that must
 * implement CardInformationInterface. newInstance puts the card ID in the arguments and onCreate
 * reads it back. onCreateView inflates mainLayout, builds an AppsAdapter on the current cursor
 * using itemLayout, and wires click handlers; setCursor later swaps the data in.
 * setProgressIndicator keeps the swipe spinner and the empty-view text in step. The layout setters
 * and setHasExpire are read when the adapter and view are created, so they must be called before
 * onCreateView.
 */
package com.synera.cards.client.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synera.cards.client.R;
import com.synera.cards.client.adapters.AppsAdapter;
import com.synera.cards.client.interfaces.CardInformationInterface;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.view.GridSpacingItemDecoration;
import com.synera.cards.client.view.MyRecyclerView;

public class AppFragment extends TaskFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    public static final String ARG_CARDID = "card_id";

    public String taskName = "FEED_TASK";
    public int mainLayout = R.layout.fragment_mfeed;
    public int itemLayout = R.layout.item_feeds;
    protected String CardID;
    protected CardInformationInterface mCallback;
    protected AppsAdapter adapter;
    protected Context context;
    public String emptyText;
    protected long timestamp = 0;
    /**
     * Raised once for each addCoverView call, so it equals the number of header views added.
     */
    public int headerCount = 0;
    protected MyRecyclerView listview;
    public TextView emptyView;
    public SwipeRefreshLayout swipeRefresh;
    public boolean hasExpire = false;

    public static AppFragment newInstance(String param) {
        AppFragment fragment = new AppFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CARDID, param);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses listview, so it can only be called after onCreateView.
     */
    public void addCoverView(View v) {
        headerCount++;
        listview.addHeaderView(v);

    }

    /**
     * Screen density scale read in onCreate, for example 2.0 on a 320 dpi screen.
     */
    protected float density = 0.0f;

    public void addDivider() {
        Context ctx = getContext();
        // Each call adds another decoration, so call it once per list.
        RecyclerView.ItemDecoration itemDecoration = new GridSpacingItemDecoration(ctx, 1, 10, true);
        listview.addItemDecoration(itemDecoration);
    }

    public void addRemoveListviewItemListener() {
        listview.setOnItemLongClickListener(new ItemLongClickListener(this));

    }

    public void configListview() {
        listview.setOnItemClickListener(new ItemClickListener(this));
        // The long-click handler goes through an overridable method, so a subclass can replace or
        // drop it.
        addRemoveListviewItemListener();
    }

    public AppsAdapter createFeedListAdapter() {

        AppsAdapter mfeedAdapter = new AppsAdapter(getActivity());

        // The format has three %s slots for the adapter to fill: path, token and uuid, in that
        // order.
        String coverUrl = Host.url_no + "%s?token=%s&uuid=%s";
        mfeedAdapter.setExpired(this.hasExpire);
        mfeedAdapter.setUrlFormat(coverUrl);
        // Uses the cursor set before the view was created; a cursor set later is passed on by
        // setCursor.
        mfeedAdapter.setCursor(cursor);
        // itemLayout is read here, so setItemLayout must be called before the view is created.
        mfeedAdapter.setLayoutGroups(new Integer[]{itemLayout});

        return mfeedAdapter;
    }

    public Cursor getCursor(){
        return this.cursor;
    }

    /**
     * dy counts items back from the end: with 10 items and dy 2 the list jumps to position 7; a
     * negative dy acts as 0.
     */
    public void moveToBottom(int dy) {
        if (dy < 0) dy = 0;
        if (listview != null) {
            int count = listview.getAdapter().getItemCount();
            if (count > 0) {
                listview.scrollToPosition(count - 1 - dy);
            }
        }
    }

    public void moveToTop() {

        if (listview != null) {
            // Animates the scroll, while moveToBottom jumps straight to its target.
            listview.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with a clear message when the host activity does not implement
            // the interface.
            mCallback = (CardInformationInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implements CardInformationInterface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        density = context.getResources().getDisplayMetrics().density;
        // Without arguments, such as when the fragment is built without newInstance, CardID stays
        // null.
        Bundle args = getArguments();
        if (args != null) {
            CardID = args.getString(ARG_CARDID);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain swipe_container, feedlist and feed_empty, since the lookups
        // below cast and use them directly.
        View rootView = inflater.inflate(this.mainLayout, container, false);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.accent));
        // Replaces the single colour set on the line before; the spinner cycles accent three
        // times, then white.
        swipeRefresh.setColorSchemeResources(R.color.accent, R.color.accent, R.color.accent, android.R.color.white);
        swipeRefresh.setOnRefreshListener(this);

        listview = (MyRecyclerView) rootView.findViewById(R.id.feedlist);

        ViewCompat.setNestedScrollingEnabled(listview, true);
        adapter = createFeedListAdapter();

        emptyView = (TextView) rootView.findViewById(R.id.feed_empty);
        // Keeps the layout's own empty text so it can be shown again after loading.
        this.emptyText = emptyView.getText().toString();
        adapter.setEmptyListView(emptyView);

        configListview();

        return rootView;
    }

    @Override
    public void onRefresh() {
        Log.d("mymy setRef onrefresh", "all");
        // Marks the adapter as not done and shows the loading state; no load is started here.
        adapter.setDone(false);
        this.setProgressIndicator(true);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    public void refresh() {
        // Redraws from the current cursor without requerying it.
        adapter.notifyDataSetChanged();
    }

    public Cursor cursor;

    public void setCursor(Cursor cursor) {
        // Closes the previous cursor after handing the new one to the adapter, so callers must not
        // keep using the old cursor.
        Cursor old = this.cursor;
        this.cursor = cursor;
        if (adapter != null) {
            adapter.setCursor(cursor);
            adapter.notifyDataSetChanged();
        }
        // On the first call there is no old cursor, so nothing is closed.
        if (old != null)
            old.close();
    }

    public void setDone() {
        // Needs the adapter, so only valid after onCreateView.
        adapter.setDone(true);
    }

    public void setHasExpire(boolean hasExpire) {
        this.hasExpire = hasExpire;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.listview.setOnItemClickListener(itemClickListener);
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    public void setMainLayout(int mainLayout) {
        this.mainLayout = mainLayout;
    }

    public void setProgressIndicator(boolean active) {
        Log.d("mymy oldString bool", "yo" + (active));

        // Before onCreateView, swipeRefresh is null and the call has no effect.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(active);

            if (active) {

                // Saves the current text before replacing it with the loading text, so the
                // inactive branch can put it back.
                this.emptyText = emptyView.getText().toString();
                Log.d("mymy oldString", this.emptyText);

                Log.d("mymy String", "Loading");
                emptyView.setText(getString(R.string.loading));

            } else {
                // Falls back to the no_feed string when no text has been saved.
                if (this.emptyText == null)
                    this.emptyText = getString(R.string.no_feed);
                Log.d("mymy String", this.emptyText);
                emptyView.setText(this.emptyText);

            }
        }

    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTimeStamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void updateFeedTask() {

        // Only turns the spinner on; no task is started here. It needs swipeRefresh, so call it
        // only after onCreateView.
        if (refreshStamp != -1) {
            swipeRefresh.setRefreshing(true);
        }

    }

    /**
     * Only -1 makes updateFeedTask skip the spinner; any other value, including the default 0,
     * shows it.
     */
    public long refreshStamp = 0;

}
