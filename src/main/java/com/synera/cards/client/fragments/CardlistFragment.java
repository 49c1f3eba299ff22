/*
 * Shows a swipe-to-refresh list of cards with an empty view, a progress bar and an optional top
 * banner. onAttach keeps the host, which must implement MycardsHost. onCreateView builds the views
 * and the CardListAdapter, restores the filters and, on a new login, starts a sync through
 * onRefresh. A swipe also calls onRefresh, which records the sync time and requests a sync on the
 * secondary config. setSuggest filters the adapter and fetches matches through loadCards.
 */
package com.synera.cards.client.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.MycardsActivity;
import com.synera.cards.client.view.ClickDispatcher;
import com.synera.cards.client.view.MyRecyclerView;

import app.cards.AppUtils;
import app.cards.CardRepository;
import app.cards.ui.CardListAdapter;
import app.core.ApiConfig;
import app.listeners.ListItemClickListener;
import app.loader.UnsubscribedCardsTask;
import app.ui.AnalyticsFragment;
import app.ui.MycardsHost;

public class CardlistFragment extends AnalyticsFragment implements SwipeRefreshLayout.OnRefreshListener {

    public CardListAdapter adapter;
    public MycardsHost listener;

    public MyRecyclerView recyclerView;
    public Activity activity;
    public View rootView;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Search text and category filter, saved under "suggest" and "cat_id" and read back in
     * onCreateView.
     */
    public String suggest;
    public String categoryId;
    public Snackbar snackbar;
    public TextView emptyText;
    public View emptyView;
    /**
     * Public flag read once in onCreateView: when it is true and the login is not new, the
     * progress bar is hidden and the empty text becomes the empty-cards message.
     */
    public boolean loginReceived = false;

    /**
     * Needs onCreateView to have created the adapter first. Returns early when the text matches
     * the current one by content or by reference, so both null also returns; e.g. calling with
     * "tea" twice filters and loads once. Otherwise it stores the text, refilters with no
     * category, and loads page 0 only for non-empty text, so "" or null only refilters.
     */
    public void setSuggest(final String suggest) {
        if ((suggest != null && this.suggest != null && suggest.contentEquals(this.suggest)) || suggest == this.suggest)
            return;
        this.suggest = suggest;
        adapter.applyFilter(null, suggest);
        if (suggest != null && !suggest.isEmpty()) {
            loadCards(0, suggest);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            listener = (MycardsHost) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCardsSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cardlist, container, false);
        recyclerView = rootView.findViewById(R.id.fragment_cardlist);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ViewCompat.setNestedScrollingEnabled(recyclerView, true);

        emptyView = rootView.findViewById(R.id.empty_view);
        emptyText = rootView.findViewById(R.id.empty_text);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.b_default, R.color.b_active_focused, R.color.b_active_pressed, android.R.color.white);

        progressBar = rootView.findViewById(R.id.activity_main_progress);

        recyclerView.setEmptyView(emptyView);
        final String[] syncKeys = CardRepository.cardSyncKeys;
        final SharedPreferences preferences_cards = PreferenceManager.getDefaultSharedPreferences(activity);
        // The flag defaults to true, so with nothing stored the login counts as new: the waiting
        // text shows and a sync starts before the adapter exists. Otherwise the progress bar is
        // hidden.
        final boolean isnewLogin = preferences_cards.getBoolean("isnewlogin", true);
        if (isnewLogin) {
            emptyText.setText(R.string.MSG_WAITING);
            onRefresh();
        } else {
            progressBar.setVisibility(View.GONE);
        }

        if (loginReceived && !preferences_cards.getBoolean("isnewlogin", true)) {
            Log.d("mymy recieve", "success4");
            progressBar.setVisibility(View.GONE);
            emptyText.setText(R.string.emptycards);

        }

        final View listHeader = rootView.findViewById(R.id.listHeader);

        adapter = new CardListAdapter(getActivity().getApplicationContext());
        adapter.fragment = this;
        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getString("cat_id");
            suggest = savedInstanceState.getString("suggest");
        }
        // A saved or kept category filter is applied first, then a saved or kept suggestion.
        // Empty strings restore nothing.
        if (categoryId != null && categoryId.length() > 0) adapter.applyFilter(categoryId, null);
        if (suggest != null && suggest.length() > 0) adapter.applyFilter(null, suggest);
        recyclerView.setAdapter(adapter);
        // Clicks go to a ListItemClickListener made with this fragment and the code 3.
        recyclerView.setOnItemClickListener(new ListItemClickListener(this, 3));

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The banner shows only when profileComplete is stored as false, and a missing value
        // counts as complete. Otherwise a banner still showing from earlier is dismissed.
        boolean isWarned = !preferences.getBoolean("profileComplete", true);


        if (isWarned)
            showSnackbar();
        else if (snackbar != null && snackbar.isShown())
            snackbar.dismiss();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onRefresh() {
        // The cast needs the host to be a MycardsActivity. When that host sets suppressRefresh the
        // spinner stops at once, but the sync time is still recorded and a sync is still
        // requested.
        MycardsActivity activity = (MycardsActivity) getActivity();
        if (activity != null && activity.suppressRefresh && swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
        AppUtils.setLastSync(getActivity(), System.currentTimeMillis());
        new CardRepository(getActivity(), ApiConfig.secondary)
                .requestSync();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("suggest", suggest);
        outState.putString("cat_id", categoryId);
    }


    /**
     * Starts an UnsubscribedCardsTask for this page and query on a primary-config repository. It
     * uses the activity kept by onAttach, so the fragment must be attached.
     */
    public void loadCards(int page, String query) {
        final Activity act = activity;
        UnsubscribedCardsTask task = new UnsubscribedCardsTask();
        task.activity = act;
        task.query = query;
        task.repository = new CardRepository(act, ApiConfig.primary);
        act.getContentResolver();
        task.fragment = this;
        task.page = page;
        task.execute(query);
    }

    /**
     * Builds an indefinite banner at the top of myCoordinatorLayout, full width with no padding,
     * whose OK action goes to ClickDispatcher with code 10. The params cast needs a
     * CoordinatorLayout parent.
     */
    public void showSnackbar() {
        snackbar = Snackbar.make(rootView.findViewById(R.id.myCoordinatorLayout), R.string.prevent,
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(android.R.string.ok, new ClickDispatcher(this, 10));
        final View snackbarView = snackbar.getView();
        snackbarView.setPadding(0, 0, 0, 0);
        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) snackbarView.getLayoutParams();
        params.gravity = Gravity.TOP;
        params.width = CoordinatorLayout.LayoutParams.MATCH_PARENT;
        snackbarView.setLayoutParams(params);
        snackbar.show();
    }
}
