/*
 * Shows a card's feed in a swipe-to-refresh recycler list backed by a cursor adapter, with one
 * text view that serves as both the empty and the loading message. onAttach requires the host
 * activity to implement CardInfoListener, onCreate reads the card id and screen density, and
 * onCreateView builds the adapter from the layout and cache fields, so subclasses must set those
 * fields before the view is created. A pull to refresh re-enables paging on the adapter and
 * switches the list into its loading state.
 */
package app.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.view.MyRecyclerView;

import app.cards.ui.FeedAdapter;
import app.callback.TaskCallback;
import app.core.ApiConfig;
import app.interfaces.CardInfoListener;
import app.listeners.ListItemClickListener;

public class CardFeedFragment extends TaskFragment implements SwipeRefreshLayout.OnRefreshListener {
    public String cardId;
    public FeedAdapter adapter;
    public FragmentActivity activity;
    public SwipeRefreshLayout refreshLayout;
    public MyRecyclerView recyclerView;
    public String taskName = "FEED_TASK";
    /**
     * Read only in onCreateView, so any change must happen before the view is built.
     */
    public int layoutRes = R.layout.fragment_mfeed;
    public int itemLayoutRes = R.layout.item_feeds;
    public boolean useCache = false;
    public CardInfoListener informationListener;
    public float density = 0;
    public long timestamp = 0;
    public Cursor cursor;
    public TextView emptyText;
    public String emptyMessage;
    public TaskCallback callback;

    /**
     * Overridable hook, called at the end of onCreateView once the recycler view exists.
     */
    public void initLongClickListener() {
        recyclerView.setOnItemLongClickListener(new FeedLongClickListener(this));
    }

    /**
     * Scrolls so that the item offset positions before the last one is shown, with negative
     * offsets treated as 0. For 10 items and offset 2 the target is position 7; nothing happens
     * with an empty list or before the view exists.
     */
    public final void scrollToOffsetFromEnd(int offset) {
        if (offset < 0)
            offset = 0;
        if (recyclerView != null) {
            // Assumes the recycler already has an adapter; onCreateView sets it on the
            // fragment's adapter field and on the view.
            int last = recyclerView.getAdapter().getItemCount();
            if (last > 0) {
                recyclerView.scrollToPosition(last - 1 - offset);
            }
        }
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the same adapter flag that onRefresh clears.
     */
    public final void enableAdapterUpdate() {
        adapter.loadMoreDisabled = true;
    }

    /**
     * While loading, the current empty text is saved and replaced with the loading string; when
     * loading ends the saved text is restored, falling back to the no-feed string if none was
     * saved. Does nothing before onCreateView has set refreshLayout.
     */
    public final void setLoading(boolean loading) {
        Log.d("mymy oldString bool", "yo" + loading);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(loading);
            if (loading) {
                emptyMessage = emptyText.getText().toString();
                Log.d("mymy oldString", emptyMessage);
                Log.d("mymy String", "Loading");
                emptyText.setText(getString(R.string.loading));
            } else {
                if (emptyMessage == null) {
                    emptyMessage = getString(R.string.no_feed);
                }
                Log.d("mymy String", emptyMessage);
                emptyText.setText(emptyMessage);
            }
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // listener is inherited from TaskFragment; its value at attach time becomes this
        // fragment's task callback.
        callback = listener;
        try {
            informationListener = (CardInfoListener) activity;
        } catch (ClassCastException classCastException) {
            // Rethrows with a message naming the activity, so a host without the interface fails
            // as soon as it attaches.
            throw new ClassCastException(activity.toString() + " must implements CardInformationInterface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        density = activity.getResources().getDisplayMetrics().density;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // cardId stays null when no arguments were supplied.
            cardId = bundle.getString("card_id");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(layoutRes, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.accent));
        refreshLayout.setColorSchemeResources(R.color.accent, R.color.accent, R.color.accent, android.R.color.white);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (MyRecyclerView) rootView.findViewById(R.id.feedlist);
        ViewCompat.setNestedScrollingEnabled(recyclerView, true);

        adapter = new FeedAdapter(getActivity());
        // A format with three %s slots after the base URL, handed to the adapter as its URL
        // format.
        String format = ApiConfig.baseUrl + "%s?token=%s&uuid=%s";

        adapter.showBadges = useCache;
        adapter.urlFormat = format;
        // Swaps in whatever cursor has been assigned so far, which may still be null.
        adapter.swapCursor(cursor);
        adapter.layoutIds = new Integer[]{itemLayoutRes};
        emptyText = (TextView) rootView.findViewById(R.id.feed_empty);
        // Keeps the layout's initial empty text so setLoading can restore it later.
        emptyMessage = emptyText.getText().toString();
        adapter.emptyView = emptyText;
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(new ListItemClickListener(this, 1));
        initLongClickListener();
        return rootView;
    }


    @Override
    public void onRefresh() {
        Log.d("mymy setRef onrefresh", "all");
        // Clears the paging flag and shows the loading state; no load is started in this method
        // itself.
        adapter.loadMoreDisabled = false;
        setLoading(true);
    }

}
