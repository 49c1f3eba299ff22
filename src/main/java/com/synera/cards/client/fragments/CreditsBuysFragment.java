/*
 * Lists the credit packages that can be bought for one card and starts a purchase when one is
 * chosen. The card ID, CD ID and unit arrive as arguments from newInstance. Prices are fetched
 * with getCreditsPriceTask, whose callbacks switch the screen between the list and a reload panel.
 * A buy goes through a choice dialog or straight to BuyCall. On success, BuyCall's URL is opened
 * in the LINE app if the installed version is new enough. Completion is detected in
 * onActivityResult through the static CreditsActivity.isBuySuccess flag.
 */
package com.synera.cards.client.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synera.cards.client.ClickHandler;
import com.synera.cards.client.CreditsActivity;
import com.synera.cards.client.DialogClickDispatcher;
import com.synera.cards.client.R;
import com.synera.cards.client.adapters.CreditsPricesAdapter;
import com.synera.cards.client.models.CreditsPrice;
import com.synera.cards.client.models.CreditsPriceResponse;
import com.synera.cards.client.task.BuyCall;
import com.synera.cards.client.task.getCreditsPriceTask;
import com.synera.cards.client.utils.UTIL;
import com.synera.cards.client.view.MyRecyclerView;

import java.util.List;

public class CreditsBuysFragment extends BaseScreenFragment implements getCreditsPriceTask.OnGetCreditsPriceListener, SwipeRefreshLayout.OnRefreshListener, CreditsPricesAdapter.OnPriceBuyListener,BuyCall.OnBuyListener,View.OnClickListener {

    public final String TAG="mymy";

    /**
     * Argument keys written by newInstance and read back in initView.
     */
    public static final String ARG_CARDID="cardid";

    public static final String ARG_CDID="cdid";

    public static final String ARG_UNIT="unit";

    public String cardId;

    public String unit;

    public String cdId;

    public MyRecyclerView recyclerView;

    // minimum LINE app version code able to handle the pay URL
    public final int minLineVersion=230;

    public SwipeRefreshLayout swipeRefresh;

    public CreditsPricesAdapter adapter;

    public View reloadLayout;
    public TextView reloadMessage;
    public Button reloadButton;
    public ProgressBar reloadProgress;

    /**
     * Static, so all instances share the buy spinner reference; setShowBuyProgress replaces it on
     * every call.
     */
    public static ProgressDialog progressDialog;


    public CreditsBuysFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param cardId CardID of card
     *
     * @return A new instance of fragment CreditsBuysFragment.
     */
    public static CreditsBuysFragment newInstance(String cardId, String CDID, String UNIT) {
        // initView reads these three arguments through getArguments() with no null check, so the
        // fragment must be created through this method.
        CreditsBuysFragment fragment = new CreditsBuysFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CARDID, cardId);
        args.putString(ARG_CDID,CDID);
        args.putString(ARG_UNIT,UNIT);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onRefresh() {
        loadPrices();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_credits_buy, container, false);

        initView(view);

        return view;

    }

    private void initView(View view)
    {
        cardId=getArguments().getString(ARG_CARDID);
        cdId=getArguments().getString(ARG_CDID);
        unit=getArguments().getString(ARG_UNIT);

        Log.d("mymy initView","init");

        recyclerView=view.findViewById(R.id.listview);

        swipeRefresh=(SwipeRefreshLayout)view.findViewById(R.id.swipe_container);

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.accent));

        swipeRefresh.setOnRefreshListener(this);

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

        // The loading panel is shown before the first fetch, so the list stays hidden until
        // getPriceSuccess or getPriceFail answers.
        showLoadingState();

        loadPrices();

    }


    /**
     * In this fragment, createProgress and dismisProgress switch between the list and the reload
     * panel rather than opening a dialog.
     */
    @Override
    public void createProgress() {
        showLoadingState();
    }

    @Override
    public void dismisProgress() {
       recyclerView.setVisibility(View.VISIBLE);

       reloadLayout.setVisibility(View.GONE);

    }

    @Override
    public void onBuy(CreditsPrice price) {


        // If both LINE and card payment are allowed, the user picks one in a dialog. If only LINE
        // is allowed, BuyCall starts at once. If only usingomise is set, or neither flag, the
        // method does nothing.
        if(price.usingline&&price.usingomise)
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle("Choose A payment method");
            alertDialogBuilder.setPositiveButton("LINE Pay", new DialogClickDispatcher(2, this, price));
            alertDialogBuilder.setOnCancelListener(new CancelListener());
            alertDialogBuilder.setNegativeButton("Credit Card", new BuyChoiceListener(this, price));
            alertDialogBuilder.show();
        }
        else if(price.usingline)
        {
            BuyCall call = new BuyCall(getContext(),price,this);

            try {
                // A new BuyCall is built for each buy because an AsyncTask can run only once; an
                // IllegalStateException is logged and that buy is dropped.
                call.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds and shows a new non-cancelable spinner on every call. On BadTokenException the field
     * keeps the unshown dialog; any other exception clears it to null.
     */
    @Override
    public void setShowBuyProgress() {
        try {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.buy_progress));
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }catch (WindowManager.BadTokenException e)
        {
            e.printStackTrace();
        }catch (Exception e)
        {
            progressDialog=null;
        }
    }

    /**
     * Dismisses the dialog but keeps the reference, so a later call dismisses the same dialog
     * again.
     */
    @Override
    public void setHideBuyProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            }catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Passes the payment URL on to linebuy.
     */
    @Override
    public void buySuccess(String orderID,String URL) {
        linebuy(URL);
    }

    @Override
    public void buyFail(String errorMessage) {
        UTIL.createAlertDialog(errorMessage,getContext());
    }

    /**
     * The first success creates the adapter, sets the layout manager and shows the list. Later
     * successes, such as a swipe refresh, only replace the adapter's data.
     */
    @Override
    public void getPriceSuccess(List<CreditsPrice> list) {

        Log.d(TAG,"getCreditsSuccess: "+list.size());

        swipeRefresh.setRefreshing(false);

        if(adapter==null)
        {
            adapter=new CreditsPricesAdapter(getContext(),list,unit,this);
            recyclerView.setVisibility(View.VISIBLE);

            reloadLayout.setVisibility(View.GONE);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            recyclerView.setAdapter(adapter);
        }
        else
        {
            adapter.setData(list);
        }


    }

    /**
     * Replaces the list with the reload panel, which shows the error text and the retry button,
     * and stops the swipe spinner.
     */
    @Override
    public void getPriceFail(String errorMessage) {
        recyclerView.setVisibility(View.GONE);

        reloadLayout.setVisibility(View.VISIBLE);

        reloadButton.setVisibility(View.VISIBLE);

        reloadMessage.setVisibility(View.VISIBLE);

        reloadMessage.setText(errorMessage);

        reloadProgress.setVisibility(View.GONE);

        swipeRefresh.setRefreshing(false);
    }

    /**
     * Loading look: the list is hidden and the panel shows progress and the message but no retry
     * button. The message keeps whatever text it had, such as an earlier error.
     */
    public final void showLoadingState()
    {
        recyclerView.setVisibility(View.GONE);

        reloadLayout.setVisibility(View.VISIBLE);

        reloadButton.setVisibility(View.GONE);

        reloadMessage.setVisibility(View.VISIBLE);

        reloadProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Starts a new fetch whose result comes back on getPriceSuccess or getPriceFail. initView,
     * swipe refresh and the retry button all call this.
     */
    public final void loadPrices()
    {
        AsyncTask<Integer, Integer, CreditsPriceResponse> task = new getCreditsPriceTask(getContext(),cardId,cdId,this);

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
     * Opens the pay URL only if the package named here is installed with a version code of at
     * least minLineVersion. For example, version code 229 shows the dialog and 230 opens the URL.
     * If the package is not installed, NameNotFoundException also leads to the dialog.
     */
    public void linebuy(String URL) {
        FragmentActivity activity = getActivity();

        try {
            PackageInfo pinfo = activity.getPackageManager().getPackageInfo("jp.naver.line.android", 0);
            int versionNumber = pinfo.versionCode;

            if (minLineVersion <= versionNumber) {
                Uri uri = Uri.parse(URL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);


                // The flag is cleared before launching, so onActivityResult finishes the activity
                // only if the flag is true when this payment's result arrives.
                CreditsActivity.isBuySuccess=false;
                startActivityForResult(intent, 3123, null);
            } else {
                showLinePayDialog(activity);
            }

        } catch (PackageManager.NameNotFoundException e) {
            showLinePayDialog(activity);
        }
    }


    /**
     * Not cancelable, so the user must choose one of the two buttons, which are handled by
     * BuyChoiceListener and ClickHandler.
     */
    public final void showLinePayDialog(FragmentActivity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("LINE Pay")
                .setMessage(getString(R.string.linepay_confirm))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.linepay_install),new BuyChoiceListener(this))
                .setNegativeButton(getString(R.string.linepay_cancel), new ClickHandler(6)).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("Credit Fragment Result",requestCode+";"+requestCode);

        // The host is finished only for request 3123 with the flag set; the flag is then reset so
        // a later result does not finish it again.
        if(requestCode==3123&& CreditsActivity.isBuySuccess)
        {
            getActivity().finish();
            CreditsActivity.isBuySuccess=false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the reload button registers this listener, so any click here is a retry.
     */
    @Override
    public void onClick(View view) {

        showLoadingState();

        loadPrices();
    }
}
