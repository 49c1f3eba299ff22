/*
 * Shows the credit price list for one card. The fragment arguments supply the card id, a second id
 * and a unit, and creating the view at once shows the loading layout and starts a CreditAsyncTask
 * on the thread pool. Pull-to-refresh and the reconnect button both rerun fetchCredits, and the
 * button restores the loading layout first. purchaseCredits hands a chosen CreditsPrice to a
 * CreditsOrderTask. showLinePayInstall offers a store page whose return arrives as request 3123 in
 * onActivityResult.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CreditsActivity;
import com.synera.cards.client.models.CreditsPrice;
import com.synera.cards.client.view.MyRecyclerView;

import app.callback.CreditAsyncTask;
import app.callback.CreditsOrderTask;
import app.cards.ui.CreditsPriceAdapter;
import app.listeners.DismissClickListener;

public class CreditsFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public final String logTag = "mymy";
    public CreditsPriceAdapter adapter;
    public String cardId;
    public String cdId;
    public String unit;
    public MyRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public View reloadLayout;
    public TextView reloadMessageView;
    public Button reconnectButton;
    public ProgressBar progressBar;
    public final int requestCode = 230;
    public static ProgressDialog progressDialog;

    public CreditsFragment() {

    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_credits_buy, container, false);
        Bundle bundle = getArguments();
        // getArguments must not be null, so the fragment has to be created with a bundle; keys
        // missing from it just yield null strings.
        cardId = bundle.getString("cardid");
        cdId = bundle.getString("cdid");
        unit = bundle.getString("unit");

        Log.d(logTag + " initView", "init");
        recyclerView = ( MyRecyclerView ) rootView.findViewById( R.id.listview );
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.accent));
        refreshLayout.setOnRefreshListener(this);
        // Only logs whether the list view was found; later calls still assume it exists.
        if (null == recyclerView) {
            Log.d(logTag + " initView", "init null");
        } else {
            Log.d(logTag + " initView", "init not null");
        }

        reloadLayout = rootView.findViewById( R.id.reload_layout );

        reloadMessageView = rootView.findViewById( R.id.reload_msg );
        reconnectButton = rootView.findViewById( R.id.reload_reconnect );
        reconnectButton.setOnClickListener( this );
        progressBar = rootView.findViewById( R.id.reload_progress );

        showReloadState();
        fetchCredits();

        return rootView;
    }
    /**
     * Sets the loading layout: list and reconnect button hidden, message and spinner shown.
     */
    public void showReloadState(){
        recyclerView.setVisibility( View.GONE );
        reloadLayout.setVisibility( View.VISIBLE );
        reconnectButton.setVisibility( View.GONE );
        reloadMessageView.setVisibility( View.VISIBLE );
        progressBar.setVisibility( View.VISIBLE );

    }
    public void fetchCredits() {
        // A new task is built on every call, with this fragment as its target and cdId as its
        // extra; the constructor value 1 and the android.R.attr.data argument are passed through
        // to CreditAsyncTask unchanged.
        CreditAsyncTask task = new CreditAsyncTask(1);
        task.setTask(getContext(), cardId);
        task.setTarget(this);
        task.setExtra(cdId);

        // executeOnExecutor throws IllegalStateException for a task already running or finished;
        // here it is only logged, leaving the loading layout on screen.
        try {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{android.R.attr.data});
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public void onRefresh() {
        fetchCredits();
    }
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        Log.d("Credit Fragment Result",""+requestCode + ";"+requestCode);
        // Finishes the activity only when returning from the store page (request 3123) while
        // CreditsActivity.dialogShowing is true, then clears the flag.
        if (requestCode == 3123 && CreditsActivity.dialogShowing) {
            getActivity().finish();
            CreditsActivity.dialogShowing = false;
        }
        super.onActivityResult( requestCode,resultCode,data );
    }
    @Override
    public void onClick( View view )
    {
        // Only the reconnect button registers this listener, so any click restores the loading
        // layout and refetches.
        showReloadState();
        fetchCredits();
    }

    /**
     * Runs a fresh order task for the given price on the thread pool; a failure to start is only
     * logged.
     */
    public void purchaseCredits(CreditsPrice price) {
        CreditsOrderTask task = new CreditsOrderTask();
        task.setTask(getContext(), price,this);

        try {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Integer[0]);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }


    public void showLinePayInstall( FragmentActivity activity )
    {
        // Not cancelable, so the user must press a button: the positive one opens the store page
        // through PayDialogClickListener, the negative one uses DismissClickListener with 7.
        new AlertDialog.Builder( activity )
                .setTitle( "LINE Pay" )
                .setMessage( getString( R.string.linepay_confirm ) )
                .setCancelable( false )
                .setPositiveButton( getString( R.string.linepay_install ),
                        new PayDialogClickListener(this)
                )
                .setNegativeButton(getString( R.string.linepay_cancel ),
                        new DismissClickListener(7)
                )
                .show();
    }

}
