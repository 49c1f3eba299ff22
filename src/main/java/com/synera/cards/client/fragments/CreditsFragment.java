/*
 * Lists the credits held for one card, whose ID comes in through newInstance. The view starts in
 * the loading state. Credits are fetched with getCreditsTask on every onResume, on swipe refresh
 * and on the retry button. Success shows either the list or an empty view. Failure shows the
 * reload panel, except code 252, which shows an alert and closes the host activity.
 */
package com.synera.cards.client.fragments;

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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synera.cards.client.R;
import com.synera.cards.client.adapters.CreditsAdapter;
import com.synera.cards.client.models.Credit;
import com.synera.cards.client.models.CreditResponse;
import com.synera.cards.client.task.getCreditsTask;
import com.synera.cards.client.utils.UTIL;

import java.util.ArrayList;

public class CreditsFragment extends BaseScreenFragment implements getCreditsTask.OnGetCreditsListner, SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {


    public final String TAG="mymy";

    public static final String ARG_CARDID="cardid";

    public String cardId;

    public RecyclerView recyclerView;

    public SwipeRefreshLayout swipeRefresh;

    public CreditsAdapter adapter;

    public View reloadLayout;
    public TextView reloadMessage;
    public Button reloadButton;
    public ProgressBar reloadProgress;

    public View emptyView;

    /**
     * Set in onAttach only when the context is an Activity; getCreditsFail uses it for the
     * not-member alert and to finish.
     */
    public Activity activity;

    public CreditsFragment() {
        // Required empty public constructor
        
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param cardId CardID of card
     *
     * @return A new instance of fragment CreditsFragment.
     */
    public static CreditsFragment newInstance(String cardId) {
        CreditsFragment fragment = new CreditsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CARDID, cardId);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Since the instance is retained, fields such as adapter survive a configuration change, while
     * the view fields are assigned again by the next onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);

        // retain this fragment instance across configuration changes
        setRetainInstance(true);

    }

    @Override
    public void onRefresh() {
        loadCredits();
    }


    @Override
    public void onAttach(Context context) {
        Log.d(TAG, "onAttach: ");
        super.onAttach(context);
        if(context instanceof Activity)
            activity=((Activity) context);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable  Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_credits, container, false);

        initView(view);

        return view;

    }

    private void initView(View view)
    {
        // getArguments() is used without a null check, so the fragment must come from newInstance.
        cardId=getArguments().getString(ARG_CARDID);

        Log.d("mymy initView","init");

        recyclerView=view.findViewById(R.id.listview);

        swipeRefresh=(SwipeRefreshLayout)view.findViewById(R.id.swipe_container);

        swipeRefresh.setOnRefreshListener(this);

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.accent));

        if(recyclerView == null)
        {
            Log.d("mymy initView","init null");
        }
        else
        {
            Log.d("mymy initView","init not null");
        }

        reloadLayout=view.findViewById(R.id.reload_layout);
        reloadMessage=view.findViewById(R.id.reload_msg);
        reloadButton=view.findViewById(R.id.reload_reconnect);
        reloadButton.setOnClickListener(this);
        reloadProgress=view.findViewById(R.id.reload_progress);

        emptyView=view.findViewById(R.id.feed_empty);

        // credits are loaded in onResume
        showLoadingState();

    }


    @Override
    public void createProgress() {
        showLoadingState();
    }

    @Override
    public void dismisProgress() {
         recyclerView.setVisibility(View.VISIBLE);

         reloadLayout.setVisibility(View.GONE);
    }



    /**
     * Loading look used at first display, by createProgress and on retry: the list is hidden,
     * progress and message are shown, and the retry button is hidden.
     */
    public final void showLoadingState()
    {
        Log.d(TAG, "setLoading: ");
        recyclerView.setVisibility(View.GONE);

        reloadLayout.setVisibility(View.VISIBLE);

        reloadButton.setVisibility(View.GONE);

        reloadMessage.setVisibility(View.VISIBLE);

        reloadProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Returns early when the fragment is detached, because the code below needs a context and the
     * views.
     */
    @Override
    public void getCreditsSuccess(ArrayList<Credit> list) {
        if(getActivity() == null){
            return;
        }

        Log.d(TAG,"getCreditsSuccess: "+list.size());
        swipeRefresh.setRefreshing(false);

        // An empty list shows emptyView instead of the list. A later non-empty result hides
        // emptyView again.
        if(list.size()>0)
        {
            // The first non-empty result creates the adapter and later ones replace its data. A
            // new LinearLayoutManager and the adapter are installed again on every non-empty
            // result.
            if(adapter==null)
            {
                adapter=new CreditsAdapter(getContext(),list,cardId);

            }
            else
            {
                adapter.setData(list);
            }

            emptyView.setVisibility(View.GONE);

            recyclerView.setVisibility(View.VISIBLE);

            reloadLayout.setVisibility(View.GONE);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            recyclerView.setAdapter(adapter);
        }
        else
        {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            reloadLayout.setVisibility(View.GONE);
        }



    }


    /**
     * A new task is built on each call because an AsyncTask executes only once. An
     * IllegalStateException is logged and the screen keeps its current state.
     */
    public final void loadCredits()
    {
        AsyncTask<Integer, Integer, CreditResponse> task = new getCreditsTask(getContext(),cardId,this);

        try
        {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{android.R.attr.data});
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * For code 252 the popup is shown and the host finishes, and the method returns before
     * touching the reload panel; if activity is null, nothing is shown. Any other code shows the
     * error text with the retry button.
     */
    @Override
    public void getCreditsFail(int code,String errorMessage) {
        // 252: the user is not a member of this card
        if(code==252)
        {
            if(activity!=null)
            {
                UTIL.createAlertPopupDialog("You are not member of this card.",activity);
                activity.finish();
            }

            return;
        }

        recyclerView.setVisibility(View.GONE);

        reloadLayout.setVisibility(View.VISIBLE);

        reloadButton.setVisibility(View.VISIBLE);

        reloadMessage.setVisibility(View.VISIBLE);

        reloadMessage.setText(errorMessage);

        reloadProgress.setVisibility(View.GONE);

        swipeRefresh.setRefreshing(false);
    }

    /**
     * Reloads on every resume, so returning from another screen fetches fresh credits; initView
     * only shows the loading state.
     */
    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();

        loadCredits();

    }

    /**
     * Only the reload button uses this listener: it shows the loading panel and then fetches
     * again.
     */
    @Override
    public void onClick(View view) {

        showLoadingState();

        loadCredits();
    }
}
