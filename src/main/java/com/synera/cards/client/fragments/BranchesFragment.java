/*
 * Shows a paged list of branches loaded by BranchLoader under the single loader id 1100. When no
 * adapter exists, the first page is started with initLoader. Later pages and retries go through
 * loadNext, which restarts the loader with an offset and keyword; the adapter calls it as its
 * onLoadNextListener. The loading flag stops overlapping requests: it is set before each request
 * and cleared in onLoadFinished, but after a failure it stays true until a retry click clears it.
 * The hosting activity must implement OnlineCardListener and receives branch clicks.
 */
package com.synera.cards.client.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.synera.cards.client.R;
import com.synera.cards.client.adapters.BranchsAdapter;
import com.synera.cards.client.loaders.BranchLoader;
import com.synera.cards.client.models.Branch;
import com.synera.cards.client.utils.MyLocationManager;
import com.synera.cards.client.view.MyRecyclerView;

import java.util.ArrayList;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 * Use the {@link BranchesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BranchesFragment extends BaseScreenFragment implements LoaderManager.LoaderCallbacks<ArrayList<Branch>>, BranchsAdapter.onLoadNextListener, MyLocationManager.LocationCallbackListener {

    /**
     * True while a request is outstanding and also after a failed load, so scroll-triggered
     * loadNext calls are ignored in both states.
     */
    public boolean loading = false;
    public OnlineCardListener listener;
    public MyRecyclerView recyclerView;
    public BranchsAdapter adapter;
    /**
     * Offset of the last page requested; the retry and reconnect clicks request it again.
     */
    public int offset = 0;
    /**
     * Set through setTags and passed to every BranchLoader as its last argument, next to the
     * keyword taken from the bundle.
     */
    public String keyword = null;

    public String tag;
    public View progressContainer;
    public LoaderManager loaderManager;
    public View progressView, reconnectView, errorView;
    public TextView messageView;
    public Button retryButton;
    public ProgressBar progressBar;

    public BranchesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment BranchesFragment.
     */

    public static BranchesFragment newInstance() {
        BranchesFragment fragment = new BranchesFragment();
        return fragment;
    }


    @Override
    public void onLocationUpdate(double latitude, double longitude) {
    }

    @Override
    public void onLocationUnavailable() {

    }

    /**
     * The host must implement OnlineCardListener; otherwise attaching fails with a
     * ClassCastException that names the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnlineCardListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnlineCardListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_branches, container, false);
        recyclerView = view.findViewById(R.id.fragment_onlinecard);
        // Footer view inflated with the list as parent for its layout params but not attached
        // here; showLoadingView and update toggle its parts.
        progressContainer = inflater.inflate(R.layout.list_progress, recyclerView, false);

        progressView = progressContainer.findViewById(R.id.list_progress);
        errorView = progressContainer.findViewById(R.id.list_error);
        reconnectView = progressContainer.findViewById(R.id.activity_onlinecard_reconnect);

        setUpReconnect();

        progressBar = view.findViewById(R.id.activity_store_progress);
        messageView = view.findViewById(R.id.activity_store_msg);
        retryButton = view.findViewById(R.id.activity_store_reconnect);
        // Retry for a failed first page: clearing loading lets loadNext pass its guard, and the
        // last offset and keyword are reused.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProgress(0);

                loading = false;
                loadNext(offset, keyword);
            }
        });

        // Kept across view recreation so the same manager, and loader 1100, are reused.
        if (loaderManager == null)
            loaderManager = getLoaderManager();


        // On a recreated view the built adapter is attached again; with a load already running,
        // no second initLoader is started.
        if (adapter != null) {
            setProgress(1);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(adapter);
        } else if (!loading) {
            loading = true;
            setProgress(0);
            Bundle bundle = new Bundle();
            // The first page uses no bundle keyword and offset 0, though onCreateLoader still
            // passes the field keyword.
            bundle.putString("keyword", null);
            bundle.putInt("offset", 0);
            loaderManager.initLoader(1100, bundle, this);
        }

        recyclerView.setOnItemClickListener(new MyRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position, int viewType) {
                // Only rows of view type 1 are treated as branches; clicks on other row types are
                // ignored.
                if (viewType == 1) {
                    final Branch branch = (Branch) adapter.getItem(position);
                    if (branch != null)
                        listener.cardItemClick(branch.id, branch.name);
                }
            }
        });

        return view;


    }

    public final void showLoadingView() {
        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
            if (reconnectView != null) {
                reconnectView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
            }

            if (progressView != null)
                progressView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void loadNext(int off, String keyword) {
        if (!loading) {
            offset = off;
            loading = true;

            Bundle bundle = new Bundle();
            bundle.putInt("offset", off);

            if (keyword != null)
                bundle.putString("keyword", keyword);

            if(recyclerView!=null)
                showLoadingView();

            if (loaderManager == null)
                loaderManager = getLoaderManager();

            // restartLoader discards the previous loader so the new offset takes effect;
            // initLoader would reuse the old one with its old arguments.
            loaderManager.restartLoader(1100, bundle, this);

        }

    }

    @Override
    public Loader<ArrayList<Branch>> onCreateLoader(int id, Bundle bundle) {
        String bundleKeyword=bundle.getString("keyword");
        return new BranchLoader(getActivity(), bundle.getInt("offset"), bundleKeyword, keyword);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Branch>> loader, ArrayList<Branch> data) {
        // Results that arrive while loading is false are dropped, such as a finished result the
        // LoaderManager delivers again after the view is recreated.
        if (loading) {
            loading = false;

            if (adapter == null) {
                if (data != null) {
                    setProgress(1);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter =new BranchsAdapter(getActivity(), tag, data, this);
                    recyclerView.setAdapter(adapter);
                }else {
                    // First-page failure: loading stays true so no scroll load starts, and the
                    // retry button shown by setProgress(2) clears it.
                    loading = true;
                    setProgress(2);
                }
            } else

                update(data, ((BranchLoader) loader).keyword);

        }

    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Branch>> loader) {
    }

    public void setUpReconnect() {
        reconnectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                loading = false;
                loadNext(offset, keyword);
            }
        });
    }

    /**
     * Only forwards to the adapter; neither the field keyword nor any loader is changed.
     */
    public void setKeyword(String keyword) {
        if (adapter != null)
            adapter.setKeyword(keyword);

    }

    /**
     * An empty list means the end was reached and hides the footer. A null list means an error and
     * shows the reconnect and error views. Anything else is appended. The adapter is notified in
     * all three cases.
     */
    public void update(ArrayList<Branch> data, String key) {
        if (data != null && data.size() == 0) {
            adapter.setIsAll(true, key);

            if (progressContainer != null) {
                progressContainer.setVisibility(View.GONE);
            }

        } else if (data == null) {
            loading = false;
            if (progressContainer != null) {
                progressContainer.setVisibility(View.VISIBLE);
                if (reconnectView != null) {
                    reconnectView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.VISIBLE);
                }
                if (progressView != null)
                    progressView.setVisibility(View.GONE);

            }
            // Kept true after an error so scrolling cannot start loads; the reconnect view clears
            // it before calling loadNext.
            loading = true;
        } else
            adapter.addData(data, key);

        adapter.notifyDataSetChanged();
    }

    /**
     * 0 shows the spinner, 1 hides everything, and 2 shows the message and retry button; other
     * values change nothing.
     */
    public void setProgress(int progress) {
        switch (progress) {
            case 0: // loading
                progressBar.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                break;
            case 1: // loaded
                progressBar.setVisibility(View.GONE);
                messageView.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                break;
            case 2: // error
                progressBar.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                break;
        }

    }


    /**
     * Must run before the first load for the keyword to reach the loader; the tag reaches the
     * adapter only when it is created.
     */
    public void setTags(String key1, String tag1) {
        keyword = key1;
        tag = tag1;
    }

    public interface OnlineCardListener {
        void cardItemClick(String id, String card);
    }

}
