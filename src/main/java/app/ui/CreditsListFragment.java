/*
 * Lists all credits of one card. onCreateView builds the view and puts it in the loading state,
 * and every onResume starts a new load, so coming back to the screen fetches again. Results arrive
 * through CreditsCallback. A non-empty list fills or updates a single CreditAdapter, and an empty
 * one shows the empty view. A failure either closes the host on code 252 or shows the reload panel
 * with a retry button. setRetainInstance keeps the fragment instance, and with it the adapter,
 * across configuration changes.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callback.CreditLoadTask;
import app.callback.CreditsCallback;
import app.cards.AppUtils;
import app.cards.ui.CreditAdapter;

import com.synera.cards.akiyoshi.R;

import java.util.ArrayList;

public class CreditsListFragment extends BaseFragment implements CreditsCallback, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public RecyclerView listView;
    /**
     * Created on the first non-empty result and reused after that through setCredits.
     */
    public CreditAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public View emptyView;
    public View reloadLayout;
    public TextView reloadMessage;
    public Button reloadButton;
    public ProgressBar progressBar;
    public String cardId;
    public Activity activity;
    public final String logTag = "mymy";

    @Override
    public void onAttach(Context context) {
        Log.d(logTag, "onAttach: ");
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(logTag, "onCreate: ");
        super.onCreate(savedInstanceState);
        // Field values, including the adapter, survive recreation of the activity; views are
        // looked up again in each onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_credits, container, false);

        // An arguments Bundle is required, since it is read without a null check.
        Bundle args = getArguments();
        cardId = args.getString("cardid");
        Log.d("mymy initView", "init");

        listView = root.findViewById(R.id.listview);

        swipeRefresh = root.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.accent));
        if (listView == null) {
            Log.d("mymy initView", "init null");
        } else {
            Log.d("mymy initView", "init not null");
        }
        reloadLayout = root.findViewById(R.id.reload_layout);
        reloadMessage = root.findViewById(R.id.reload_msg);
        reloadButton = root.findViewById(R.id.reload_reconnect);
        reloadButton.setOnClickListener(this);
        progressBar = root.findViewById(R.id.reload_progress);

        emptyView = root.findViewById(R.id.feed_empty);

        // Only the loading state is set here; the actual load starts in onResume, which runs after
        // the view exists.
        showLoading();
        return root;
    }

    @Override
    public void onResume() {
        Log.d(logTag, "onResume: ");
        super.onResume();
        // Loading on each resume means every return to this fragment refetches the list.
        loadCredits();

    }

    @Override
    public void onRefresh() {
        loadCredits();
    }

    @Override
    public void createProgress() {
        showLoading();
    }

    @Override
    public void dismisProgress() {
        listView.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreditsLoaded(ArrayList result) {
        // result must not be null, because its size is read before any check.
        String msg = "getCreditsSuccess: " + result.size();
        Log.d(logTag, msg);
        swipeRefresh.setRefreshing(false);
        // An empty result shows the empty view instead of the list; a later non-empty load hides
        // the empty view again.
        if (result.size() > 0) {
            if (adapter == null) {
                adapter = new CreditAdapter(getContext(), result, cardId);
            } else {
                adapter.setCredits(result);
                adapter.notifyDataSetChanged();
            }
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.GONE);
            // The layout manager and adapter are set again on every non-empty load, including when
            // the existing adapter was just updated.
            listView.setLayoutManager(new LinearLayoutManager(getContext()));
            listView.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreditsFailed(int errCode, String errMessage) {
        // Unlike the error branch, the 252 branch leaves the swipe spinner as it is.
        if (errCode == 252) {
            if (activity != null) {
                AppUtils.showCustomToast(activity, "You are not member of this card.");
                activity.finish();
            }
        } else {
            listView.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.VISIBLE);
            reloadButton.setVisibility(View.VISIBLE);
            reloadMessage.setVisibility(View.VISIBLE);
            reloadMessage.setText(errMessage);
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Retry puts the loading state back before starting the new task.
        showLoading();
        loadCredits();
    }

    public void showLoading() {
        Log.d(logTag, "setLoading: ");
        listView.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
        reloadButton.setVisibility(View.GONE);
        reloadMessage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void loadCredits() {
        CreditLoadTask syncTask = new CreditLoadTask(getContext(), cardId, this);
        try {
            // Each call builds a new task; an IllegalStateException is only printed.
            syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{android.R.attr.data});
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

}
