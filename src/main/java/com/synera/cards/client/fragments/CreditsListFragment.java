/*
 * Shows the transaction history of one credit on a card inside a CreditsActivity, which every
 * callback here casts the host to. onCreateView reads the arguments and shows the loading panel.
 * If no unit was passed, it first fetches the card's credits; getCreditsSuccess finds the one
 * matching cdId, fills in its name, unit and amount, and then fetches usage. Usage results go into
 * a CreditsHistoryAdapter and are pushed to the activity. Failures show a reload panel whose
 * button repeats the same choice.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synera.cards.client.CreditsActivity;
import com.synera.cards.client.R;
import com.synera.cards.client.adapters.CreditsHistoryAdapter;
import com.synera.cards.client.models.Credit;
import com.synera.cards.client.models.CreditTransaction;
import com.synera.cards.client.task.getCreditsTask;
import com.synera.cards.client.task.getCreditsUsageTask;
import com.synera.cards.client.utils.UTIL;
import com.synera.cards.client.view.MyRecyclerView;

import java.util.ArrayList;

public class CreditsListFragment extends BaseScreenFragment
        implements getCreditsUsageTask.OnGetCreditsUsageListner,
        SwipeRefreshLayout.OnRefreshListener,
        getCreditsTask.OnGetCreditsListner,View.OnClickListener {
    /**
     * Bundle keys that newInstance writes and onCreateView reads back; both sides must use the
     * same constants.
     */
    public final static String ARG_CARDID = "cardid";
    public final static String ARG_CDID = "cdid";
    public final static String ARG_NOW = "now";
    public final static String ARG_NAME = "name";
    public final static String ARG_UNIT = "unit";
    public MyRecyclerView recyclerView;
    public SwipeRefreshLayout swipeContainer;
    public String cardId;
    public String cdId,creditName,amountText,creditUnit;
    public CreditsHistoryAdapter adapter;
    public View reloadLayout;
    public TextView reloadMessage;
    public Button reloadButton;
    public ProgressBar reloadProgress;
    public final String logTag = "mymy";
    /**
     * Set only in onAttach, and used only to show the code-252 alert and finish the host.
     */
    public Activity activity;
    public CreditsListFragment() {
        // Required empty public constructor

    }

    /**
     * Every value is stored as a String; "now" is the starting amount text, and an empty or null
     * unit makes the fragment fetch the credit list first.
     */
    public static CreditsListFragment newInstance(String cardid,String cdid,String now,String name,String unit) {
        CreditsListFragment fragment = new CreditsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CARDID, cardid);
        args.putString(ARG_CDID, cdid);
        args.putString(ARG_NOW, now);
        args.putString(ARG_NAME, name);
        args.putString(ARG_UNIT, unit);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each call builds a new task, so repeated calls from the reload button or from
     * getCreditsSuccess don't reuse a finished AsyncTask; an IllegalStateException is only logged,
     * leaving the panel as it was.
     */
    public final void loadCredits(){
        getCreditsTask task = new getCreditsTask(getContext(),cardId,this);
        try{
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{android.R.attr.data});
        }catch (IllegalStateException e){
            e.printStackTrace();
        }


    }

    /**
     * Swaps the list for the reload panel in its spinner state, with the retry button hidden until
     * a failure callback shows it.
     */
    public final void showLoading(){
        recyclerView.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
        reloadButton.setVisibility(View.GONE);
        reloadMessage.setVisibility(View.VISIBLE);
        reloadProgress.setVisibility(View.VISIBLE);
    }

    public final void loadCreditsUsage(){
        getCreditsUsageTask task = new getCreditsUsageTask(getContext(),cardId,cdId,this);
        try{
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{android.R.attr.data});
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // A swipe always refetches usage only, even when the unit is still unknown.
        loadCreditsUsage();
    }

    @Override
    public void getCreditsTransactionSuccess(ArrayList<CreditTransaction> list, Double now) {
        Log.d( logTag,"getCreditsSuccess: " + list.size());
        // The result can arrive after the fragment has left its activity, and the activity casts
        // below would then fail.
        if(getActivity() == null){
            return;
        }
        swipeContainer.setRefreshing(false);
        // The amount from the server replaces any amount text passed in through the arguments.
        amountText = UTIL.numberFormat(getContext(),now);
        boolean canbuy = ((CreditsActivity)getActivity()).getCanbuy();

        ((CreditsActivity)getActivity()).setData(now,amountText,creditName,creditUnit,canbuy);
        // The adapter is created on the first result only; later refreshes hand the new list and
        // amount to the same adapter.
        if(adapter == null){
            adapter = new CreditsHistoryAdapter(getContext(),list,amountText,creditUnit,cardId);
            recyclerView.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }else{
            adapter.setData(list,amountText);
        }
    }

    @Override
    public void getCreditsTransactionFail(String message) {
        // Same panel as showLoading, but with the spinner hidden and the retry button and server
        // message shown.
        recyclerView.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
        reloadButton.setVisibility(View.VISIBLE);
        reloadMessage.setVisibility(View.VISIBLE);
        reloadMessage.setText(message);
        reloadProgress.setVisibility(View.GONE);
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void getCreditsFail(int code,String message) {
        // Code 252 shows an alert and closes the host activity, but only if onAttach saw an
        // Activity; any other code shows the retry panel.
        if(code == 252){
            if(activity != null){
                UTIL.createAlertPopupDialog("You are not member of this card.",activity);
                activity.finish();
            }
        }else{
            recyclerView.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.VISIBLE);
            reloadButton.setVisibility(View.VISIBLE);
            reloadMessage.setVisibility(View.VISIBLE);
            reloadMessage.setText(message);
            reloadProgress.setVisibility(View.GONE);
        }
        // Runs in both branches so a swipe refresh never stays spinning after a failure.
        swipeContainer.setRefreshing(false);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {

        final android.view.View view = inflater.inflate(R.layout.fragment_credits_history, container, false);

        inflater.inflate(R.layout.credit_cover, container, false);
        // getArguments() is assumed non-null, so the fragment must be created through newInstance.
        cardId = getArguments().getString(ARG_CARDID);
        cdId = getArguments().getString(ARG_CDID);
        amountText = getArguments().getString(ARG_NOW);
        creditName = getArguments().getString(ARG_NAME);
        creditUnit = getArguments().getString(ARG_UNIT);

        Log.d("mymy initView","init");
        recyclerView = view.findViewById(R.id.listview);

        swipeContainer = view.findViewById(R.id.swipe_container);
        swipeContainer.setColorSchemeColors(getResources().getColor(R.color.accent));
        swipeContainer.setOnRefreshListener(this);
        if(recyclerView == null){
            Log.d("mymy initView","init null");
        }else{
            Log.d("mymy initView","init not null");
        }
        reloadLayout = view.findViewById(R.id.reload_layout);
        reloadMessage = view.findViewById(R.id.reload_msg);
        reloadButton = view.findViewById(R.id.reload_reconnect);
        reloadButton.setOnClickListener(this);
        reloadProgress = view.findViewById(R.id.reload_progress);
        // The panel is shown before either request starts, so the empty list is never visible
        // while loading.
        showLoading();
        // With no unit yet, the credit list must be read first to learn the name and unit.
        if(creditUnit == null || creditUnit.isEmpty()){
            loadCredits();
        }else{
            loadCreditsUsage();
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the Activity for getCreditsFail, which may run when only this stored reference is
        // available.
        if(context instanceof Activity){
            activity = (Activity) context;
        }
    }

    @Override
    public void onClick(View view) {
        // Retry repeats the same decision as onCreateView, based on whether the unit is known yet.
        if(creditUnit == null || creditUnit.isEmpty()){
            loadCredits();
        }else{
            loadCreditsUsage();
        }
    }

    /**
     * Refreshes the host's menu before the superclass resume runs.
     */
    @Override
    public void onResume() {
        ((CreditsActivity)getActivity()).updateMenu();
        super.onResume();
    }

    @Override
    public void createProgress() {
        // Called through the base class; it reuses the same loading state as the first load.
        showLoading();
    }

    @Override
    public void dismisProgress() {
        // Only the panel is hidden here; the spinner and retry views keep whatever state they last
        // had.
        recyclerView.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
    }

    @Override
    public void getCreditsSuccess(ArrayList<Credit> list) {
        // Mirrors the detach guard in the transaction callback.
        if(getActivity() == null){
            return;
        }
        if(list != null && !list.isEmpty()){
            int size = list.size();
            for(int i=0;i<size;i++){
                Credit credit = list.get(i);
                // Only the entry whose cdid equals the argument is used, and the loop stops at the
                // first match; if none match, usage is never fetched.
                if(credit.cdid.contentEquals(cdId)){
                    creditName = credit.credit_name;
                    creditUnit = credit.credit_unit;
                    // Whole amounts show without decimals: 12.00003 rounds to 12 with a difference
                    // under 0.0001, giving "12", while 12.5 rounds to 13 with a difference of 0.5,
                    // giving "12.50".
                    int amount = (int) Math.round(credit.amount);
                    amountText = String.format("%.2f",credit.amount);
                    if(Math.abs(amount - credit.amount) < 0.0001){
                        amountText = String.valueOf(amount);
                    }
                    ((CreditsActivity)getActivity()).setData(credit.amount,amountText,creditName,creditUnit, credit.canBuy);
                    // The usage fetch starts only once name and unit are known, so the later
                    // adapter gets the resolved unit.
                    loadCreditsUsage();
                    break;
                }
            }
        }
    }
}
