/*
 * Shows one credit's history for a card, starting from the fragment arguments: card id, credit id,
 * current amount, name and unit. If a unit was passed in, it fetches the credit detail straight
 * away. Otherwise it first loads the card's credit list, finds the entry whose cdid matches,
 * pushes its name, unit and formatted amount to the hosting CreditsActivity, and then fetches the
 * detail. Both loads run as AsyncTasks on the thread pool, and each task is given this fragment as
 * its CreditsCallback. Those callbacks switch between the history list and a reload panel that
 * holds a progress bar, a message and a retry button.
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.ApiConfig;
import app.callback.CreditAsyncTask;
import app.callback.CreditLoadTask;
import app.callback.CreditsCallback;
import app.cards.AppUtils;
import app.cards.CardRepository;
import app.cards.ui.CreditHistoryAdapter;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CreditsActivity;
import com.synera.cards.client.models.Credit;
import com.synera.cards.client.view.MyRecyclerView;

import java.util.ArrayList;

public class CreditsHistoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , CreditsCallback, View.OnClickListener {

    public MyRecyclerView historyList;

    public CreditHistoryAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public View reloadLayout;
    public TextView reloadMessage;
    public Button reloadButton;
    public ProgressBar progressBar;
    /**
     * Filled from the "cardid" and "cdid" arguments; creditId is the key matched against
     * Credit.cdid when the credit list arrives.
     */
    public String cardId, creditId;
    /**
     * A non-empty creditUnit picks the load path: it means the credit's details are already known,
     * so the list lookup is skipped.
     */
    public String creditName, creditUnit, amountText;
    public final String logTag = "mymy";
    /**
     * Kept from onAttach so onCreditsFailed can show a toast and finish the host; it stays null if
     * the context is not an Activity.
     */
    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_credits_history, container, false);
        View coverLayout = inflater.inflate(R.layout.credit_cover, container, false);

        // The fragment must be created with an arguments Bundle, since getString is called on it
        // without a null check.
        Bundle args = getArguments();
        cardId = args.getString("cardid");
        creditId = args.getString("cdid");
        amountText = args.getString("now");
        creditName = args.getString("name");
        creditUnit = args.getString("unit");
        Log.d("mymy initView", "init");

        historyList = (MyRecyclerView) root.findViewById(R.id.listview);

        swipeRefresh = root.findViewById(R.id.swipe_container);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.accent));
        swipeRefresh.setOnRefreshListener(this);

        if (historyList == null) {
            Log.d("mymy initView", "init null");
        } else {
            Log.d("mymy initView", "init not null");
        }

        reloadLayout = root.findViewById(R.id.reload_layout);
        reloadMessage = (TextView) root.findViewById(R.id.reload_msg);
        reloadButton = (Button) root.findViewById(R.id.reload_reconnect);
        reloadButton.setOnClickListener(this);
        progressBar = root.findViewById(R.id.reload_progress);

        // Runs only after every reload view has been found, because showLoading touches all of
        // them; the loading state stays until a callback changes it.
        showLoading();
        if (creditUnit != null && !creditUnit.isEmpty()) {
            loadCreditDetail();
        } else {
            loadCredits();
        }

        return root;
    }

    /**
     * The host must be a CreditsActivity, or this cast throws ClassCastException.
     */
    @Override
    public void onResume() {
        ((CreditsActivity) getActivity()).updateBuyMenuItem();
        super.onResume();
    }

    /**
     * A pull-to-refresh always goes to the detail load, even when the list lookup never filled
     * creditUnit.
     */
    @Override
    public void onRefresh() {
        loadCreditDetail();
    }

    @Override
    public void createProgress() {
        showLoading();
    }

    /**
     * Hides the reload panel and shows the list; it does not stop the swipe spinner.
     */
    @Override
    public void dismisProgress() {
        historyList.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
    }

    /**
     * A null or empty result, or one with no matching cdid, changes nothing, and the loading panel
     * stays up.
     */
    @Override
    public void onCreditsLoaded(ArrayList result) {
        if (result != null && !result.isEmpty()) {
            for (int i = 0, size = result.size(); i < size; i++) {
                Credit credit = (Credit) result.get(i);
                // Only the first credit with a matching cdid is used; the loop breaks after
                // handling it.
                if (credit.cdid.contentEquals(creditId)) {
                    creditName = credit.credit_name;
                    creditUnit = credit.credit_unit;
                    int intVal = (int) Math.round(credit.amount);

                    // Example: an amount of 12.0 rounds to 12 with zero difference, so it shows as
                    // "12". An amount of 12.5 rounds to 13, a difference of 0.5, so it keeps
                    // "12.50".
                    amountText = String.format("%.2f", credit.amount);
                    // show whole amounts without decimals
                    if (Math.abs(intVal - credit.amount) < 0.0001) {
                        amountText = String.valueOf(intVal);
                    }

                    ((CreditsActivity)getActivity()).applyCreditInfo(credit.amount,amountText,creditName,creditUnit,credit.canBuy);
                    // The detail load is chained here, so it starts only after the host activity
                    // has the credit's info.
                    loadCreditDetail();
                    break;
                }
            }
        }

    }

    @Override
    public void onCreditsFailed(int errCode, String errMessage) {
        // Code 252 shows a not-a-member toast and closes the host. Any other code shows the error
        // text with a retry button. In both cases the swipe spinner is stopped.
        if (errCode == 252) {
            if (activity != null) {
                AppUtils.showCustomToast(activity, "You are not member of this card.");
                activity.finish();
            }
        } else {
            historyList.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.VISIBLE);
            reloadButton.setVisibility(View.VISIBLE);
            reloadMessage.setVisibility(View.VISIBLE);
            reloadMessage.setText(errMessage);
            progressBar.setVisibility(View.GONE);
        }

        swipeRefresh.setRefreshing(false);
    }

    /**
     * The retry button picks the same path as the first load, but unlike CreditsListFragment it
     * does not call showLoading first.
     */
    @Override
    public void onClick(View v) {
        if (creditUnit != null && !creditUnit.isEmpty()) {
            loadCreditDetail();
        } else {
            loadCredits();
        }
    }

    /**
     * Reuses the reload panel as the loading state: the spinner and message are shown and the
     * retry button is hidden.
     */
    public void showLoading() {
        historyList.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
        reloadButton.setVisibility(View.GONE);
        reloadMessage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void loadCredits() {
        CreditLoadTask syncTask = new CreditLoadTask(getContext(), cardId, this);
        try {
            // The thread-pool executor lets this load run in parallel with other AsyncTasks. An
            // IllegalStateException is only printed, and the view stays as it was.
            syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{android.R.attr.data});
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void loadCreditDetail() {
        CreditAsyncTask task = new CreditAsyncTask(2);
        // The repository uses ApiConfig.primary, and creditId selects which credit's detail to
        // fetch; this fragment is passed as the callback.
        task.setCardId(cardId, new CardRepository(getContext(), ApiConfig.primary), this, creditId);
        try {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{android.R.attr.data});
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

}
