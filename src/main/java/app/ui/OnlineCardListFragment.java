/*
 * Lists branches page by page through a single loader id, restarting it for each page or category
 * keyword. loadPage and the first onCreateView set the loading flag, which blocks new requests and
 * also gates onLoadFinished, so only an awaited result is applied. The first result creates the
 * BranchAdapter. Later results append to its main list or to the per-keyword lists in
 * branchesByKey, while a footer view shows progress, errors and a reconnect control. applyKeyword
 * switches the adapter's category and loads page 0 for a category not yet cached.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import app.cards.CoordinateCallback;
import app.cards.ui.BranchAdapter;
import app.listeners.ListItemClickListener;
import app.loader.BranchSearchLoader;

public class OnlineCardListFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks, CoordinateCallback {

    private static final int LOADER_ONLINE_CARDS = 11 * 100;
    public MyRecyclerView recyclerView;
    public String cardId = null;
    public BranchAdapter adapter;
    /**
     * True from a request until its result is handled, blocking further requests; it stays true
     * after a failed load.
     */
    public boolean loading = false;
    public LoaderManager loaderManager;
    public String keyword;
    public int offset = 0;
    public View listContainer;
    public View progressView;
    public View reconnectView;
    public View errorView;

    /**
     * Only acts once the footer exists, and the error view is hidden only when the reconnect view
     * was found.
     */
    public void showProgress() {
        if (listContainer != null) {
            listContainer.setVisibility(View.VISIBLE);
            if (reconnectView != null) {
                reconnectView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
            }
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void loadPage(int page, String keyword) {
        // A request made while another is pending is dropped, not queued.
        if (loading)
            return;
        offset = page;
        loading = true;
        Bundle bundle = new Bundle();
        bundle.putInt("offset", page);

        if (keyword != null)
            bundle.putString("keyword", keyword);
        if (recyclerView != null) {
            showProgress();
        }
        if (loaderManager == null)
            loaderManager = getLoaderManager();
        // restartLoader replaces any loader already under this id, so a new page or keyword
        // discards the previous request.
        loaderManager.restartLoader(LOADER_ONLINE_CARDS, bundle, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The activity must implement BranchListener; otherwise attaching fails with a
            // ClassCastException.
            BranchListener listener = (BranchListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnlineCardListener");
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {

        String keyword = null;
        // args is not null here because both initLoader and restartLoader in this class pass a
        // bundle; a missing offset reads as 0.
        if (!args.isEmpty()) {
            keyword = args.getString("keyword");
        }
        Context context = getActivity();
        int pageOffset = args.getInt("offset");
        Loader loader = new BranchSearchLoader(context,
                pageOffset, cardId, keyword);
        context.getContentResolver();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        ArrayList data = (ArrayList) result;
        // Results that arrive while loading is false are ignored.
        if (loading) {
            loading = false;
            // The first result builds the adapter with the fragment's keyword field. A null result
            // shows the error state and leaves loading true, which makes loadPage return early.
            if (adapter == null) {
                if (data != null) {
                    setViewState(1);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter = new BranchAdapter(getActivity(), data, null,
                            keyword, this);
                    recyclerView.setAdapter(adapter);
                } else {
                    loading = true;
                    setViewState(2);
                }
            } else {
                BranchSearchLoader branchLoader = (BranchSearchLoader) loader;
                String key = branchLoader.keyword;

                // An empty page sets hasMore, or the keyword's entry in hasMoreByKey, to true and
                // hides the footer.
                if (data != null && data.size() == 0) {
                    if (key == null)
                        adapter.hasMore = true;
                    else
                        adapter.hasMoreByKey.put(key, true);
                    if (listContainer != null) {
                        listContainer.setVisibility(View.GONE);
                    }
                }
                else if (data == null) {
                    // A failed page shows the footer with its reconnect and error views instead of
                    // the progress view. loading ends up true, which keeps later loadPage calls
                    // from starting.
                    loading = false;
                    if (listContainer != null) {
                        listContainer.setVisibility(View.VISIBLE);
                        if (reconnectView != null) {
                            reconnectView.setVisibility(View.VISIBLE);
                            errorView.setVisibility(View.VISIBLE);
                        }

                        if (progressView != null) {
                            progressView.setVisibility(View.GONE);
                        }
                    }
                    loading = true;
                } else {
                    // A page for the main list is appended to branches; a keyword page is appended
                    // to that keyword's list, or becomes its list on first arrival.
                    HashMap categoryBranches = adapter.branchesByKey;
                    if (key == null) {
                        adapter.branches.addAll(data);
                    } else {
                        if (categoryBranches.containsKey(key)) {
                            ArrayList existing = (ArrayList) categoryBranches.get(key);
                            existing.addAll(data);
                        } else {
                            categoryBranches.put(key, data);
                        }
                    }
                    if (key == null && adapter.categoryKey == null)
                        adapter.notifyDataSetChanged();
                    else if (key != null && adapter.categoryKey == null)
                        adapter.notifyDataSetChanged();
                    else if (key == null && adapter.categoryKey != null)
                        adapter.notifyDataSetChanged();
                    else if (adapter.categoryKey.contentEquals(key))
                        adapter.notifyDataSetChanged();
                }
                adapter.notifyDataSetChanged();
                // After a completed load, if the selected category differs from this page's
                // keyword and has no cached list yet, its first page is requested.
                if (!loading && adapter.categoryKey != null && !adapter.categoryKey.equals(key)
                        && adapter.loadMoreListener != null
                        && !adapter.branchesByKey.containsKey(adapter.categoryKey))
                    adapter.loadMoreListener.loadPage(0, adapter.categoryKey);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }



    public void applyKeyword(String categoryKey) {
        // Does nothing before the first result has created the adapter.
        if (adapter != null) {

            adapter.categoryKey = categoryKey;
            if (categoryKey == null) {
                adapter.notifyDataSetChanged();
                return;
            }
            // An uncached category either starts its page 0 load or just refreshes the list, and
            // its hasMoreByKey entry is reset to false in both cases.
            if (!adapter.branchesByKey.containsKey(categoryKey)) {
                if (adapter.loadMoreListener != null)
                    adapter.loadMoreListener.loadPage(0, categoryKey);
                else
                    adapter.notifyDataSetChanged();
                adapter.hasMoreByKey.put(categoryKey, false);
                return;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPosition(double lat, double lng) {
    }

    /**
     * Main-screen views driven by setViewState, separate from the footer's progress and error
     * views.
     */
    public ProgressBar progressBar;
    public TextView messageView;
    public Button reconnectButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_branches, container,
                false);
        recyclerView = rootView.findViewById(R.id.fragment_onlinecard);
        // The footer is inflated against the recycler view for its layout parameters but is not
        // attached to it.
        listContainer = inflater.inflate(R.layout.list_progress, recyclerView, false);
        progressView = listContainer.findViewById(R.id.list_progress);
        errorView = listContainer.findViewById(R.id.list_error);
        reconnectView = listContainer.findViewById(R.id.activity_onlinecard_reconnect);
        // The footer's reconnect view and the main reconnect button get retry listeners of kinds 0
        // and 1.
        reconnectView.setOnClickListener(new RetryClickListener(this, 0));

        progressBar = rootView.findViewById(R.id.activity_store_progress);
        messageView = rootView.findViewById(R.id.activity_store_msg);
        reconnectButton = rootView
                .findViewById(R.id.activity_store_reconnect);
        reconnectButton.setOnClickListener(new RetryClickListener(this, 1));

        if (loaderManager == null)
            loaderManager = getLoaderManager();
        // A recreated view gets the existing adapter back; otherwise the first load only starts
        // when no load is already pending.
        if (adapter != null) {
            setViewState(1);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(adapter);
        } else if (!loading) {
            loading = true;
            String key = null;
            setViewState(0);
            Bundle bundle = new Bundle();
            // A null keyword is stored, so onCreateLoader reads a null keyword for the first page.
            bundle.putString("keyword", key);
            bundle.putInt("offset", 0);
            loaderManager.initLoader(LOADER_ONLINE_CARDS, bundle,
                    this);
        }
        recyclerView.setOnItemClickListener(new ListItemClickListener(this, 2));

        return rootView;
    }

    // 0: loading, 1: normal, 2: error
    public void setViewState(int state) {
        // Values other than 0, 1 and 2 leave all three views unchanged.
        switch (state) {
            case 0:
                progressBar.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
                reconnectButton.setVisibility(View.GONE);
                break;

            case 2:
                progressBar.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                reconnectButton.setVisibility(View.VISIBLE);
                break;

            case 1:
                progressBar.setVisibility(View.GONE);
                messageView.setVisibility(View.GONE);
                reconnectButton.setVisibility(View.GONE);
                break;
        }
    }
}
