/*
 * Lists online store cards in a RecyclerView, loading pages through the LoaderManager with
 * StoreLoader. onCreateView builds the list and its footer views, then refresh() starts the main
 * loader under a new loaderId. onLoadFinished creates the StoreAdapter from the first result and
 * appends later pages through update(). The loading flag lets only one load run at a time. In
 * feature mode, paging is off and loadNear starts a second loader instead. The fragment also
 * implements the subscribeTask callbacks, which confirm SMS payments in a dialog and manage a
 * progress dialog.
 */
package com.synera.cards.client.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.synera.cards.client.R;
import com.synera.cards.client.StoreActivity;
import com.synera.cards.client.WebActivity;
import com.synera.cards.client.adapters.StoreAdapter;
import com.synera.cards.client.loaders.StoreLoader;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.task.subscribeTask;
import com.synera.cards.client.utils.MyLocationManager;
import com.synera.cards.client.utils.UTIL;
import com.synera.cards.client.view.MyRecyclerView;

import java.util.ArrayList;

public class StoreFragment extends BaseScreenFragment implements
        LoaderManager.LoaderCallbacks<ArrayList<OnlineCard>>, StoreAdapter.onLoadNextListener, subscribeTask.OnSubscribeListener, MyLocationManager.LocationCallbackListener {

    public Activity activity;
    public ProgressDialog progressDialog;

    public OnlineCardListener listener;

    public MyRecyclerView recyclerView;
    public View progressView;
    public View errorView;
    public View reconnectView;
    public StoreFragment self;
    public StoreAdapter adapter;

    public ProgressBar progressBar;
    public TextView messageText;
    public Button reconnectButton;

    /**
     * True while a load is pending. loadNext and loadNear return early while it is set, and
     * onLoadFinished ignores results unless it is set.
     */
    public boolean loading = false;
    public int offset = 0;
    public View listProgressView;

    /**
     * In feature mode loadNext does nothing, loadNear is allowed, and refresh hands results to
     * StoreLoaderCallback instead of this fragment.
     */
    public boolean isFeature = true;

    public static StoreFragment newInstance() {
        StoreFragment fragment = new StoreFragment();

        return fragment;
    }

    public void SendSMS() {
        if (adapter != null) {
            adapter.SendSMS();
        }
    }

    public StoreFragment() {

    }


    /**
     * Shows the footer in its loading state: the footer and spinner become visible and the
     * reconnect and error views are hidden. Nothing happens before onCreateView has built the
     * footer.
     */
    public final void showReconnect() {
        Log.d("mymy", "show reconnect");
        if (listProgressView != null) {
            listProgressView.setVisibility(View.VISIBLE);
            if (reconnectView != null) {
                reconnectView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
            }
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
        }

    }

    public void setUpReconnect() {
        reconnectView.setOnClickListener(new RetryClickListener(this, 5));
    }

    public boolean getIsFeature() {
        return isFeature;
    }

    /**
     * Also pushes the mode to an existing adapter. With no adapter, the next one built in
     * onLoadFinished takes the stored value.
     */
    public void setIsFeature(boolean feature) {
        isFeature = feature;
        if (adapter != null) {
            adapter.setFeature(feature);
        }
    }

    /**
     * Every StoreLoader created here gets this fixed category.
     */
    public final String categoryId = "0";

    /**
     * Id of the main loader. refresh increments it before each start, so the first refresh uses 1.
     */
    public int loaderId = 0;

    public String keyword = null;
    public boolean nearMode = false;
    public LoaderManager loaderManager;
    /**
     * 0 means no near loader has been started yet.
     */
    public int nearLoaderId = 0;

    @Override
    public void onLoadFinished(Loader<ArrayList<OnlineCard>> loader,
                               ArrayList<OnlineCard> data) {
        if (loading) {
            loading = false;
            // A bound adapter means this result is a later page. It is appended through update()
            // with the keyword the loader was built with, but dropped while nearMode is set.
            if (adapter != null && recyclerView.getAdapter() == adapter) {
                if (!nearMode) {
                    setProgress(1);
                    recyclerView.setVisibility(View.VISIBLE);
                    update(data, ((StoreLoader) loader).keyword);
                }
            } else if (data != null) {
                setProgress(1);
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new StoreAdapter(getActivity(), data, this, this, isFeature);
                recyclerView.setAdapter(adapter);
                if (UTIL.getLat(getContext()) < 900) {
                    loadNear();
                }
            } else {
                // A null result with no bound adapter keeps loading true, resets the loader if no
                // adapter exists, and lets setProgress(2) show the message and reconnect button.
                loading = true;
                if (adapter == null)
                    loader.reset();
                setProgress(2);
            }
        }
    }

    /**
     * Starts a separate loader for nearby cards, only in feature mode and only when no load is
     * pending. Its id is loaderId + 10000, so after the first refresh (loaderId 1) it is 10001,
     * which keeps it apart from the main loader.
     */
    public void loadNear() {
        if (!isFeature) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        nearMode = true;
        Bundle args = new Bundle();
        // Any non-empty "near" value makes onCreateLoader build the near-by StoreLoader.
        args.putString("near", "yo");
        if (recyclerView != null) {
            showReconnect();
        }

        if (loaderManager == null) {
            loaderManager = getLoaderManager();
        }
        // initLoader would reuse an existing loader with the same id, so any earlier near loader
        // is destroyed first.
        if (nearLoaderId != 0)
            loaderManager.destroyLoader(nearLoaderId);
        nearLoaderId = loaderId + 10000;
        loaderManager.initLoader(nearLoaderId, args, new NearLoaderCallback(this));
    }

    /**
     * Called by the adapter to fetch the page at offset, only outside feature mode and only when
     * idle. restartLoader reuses loaderId and discards any load still running under it.
     */
    @Override
    public void loadNext(int offset, String keyword) {
        Log.d("mymy loadNext", offset + ";" + keyword);

        if (isFeature) {
            return;
        }
        if (loading) {
            return;
        }
        this.offset = offset;
        loading = true;
        Bundle args = new Bundle();
        args.putInt("offset", offset);
        if (keyword != null) {
            args.putString("keyword", keyword);
        }
        if (recyclerView != null) {
            showReconnect();
        }

        if (loaderManager == null) {
            loaderManager = getLoaderManager();
        }
        Log.d("mymy keyword0", "a:" + keyword);
        loaderManager.restartLoader(loaderId, args, this);
    }

    public interface OnlineCardListener {

        void cardItemClick(int pos, String CardID, OnlineCard card);
    }


    /**
     * Needs an adapter already set. The id is forwarded as the adapter's keyword and the keyword
     * field is left unchanged.
     */
    public void setCategory(String catId) {
        adapter.setKeyword(catId);
    }

    public void setKeyword(String newKeyword) {
        // Stored for the next refresh, which passes it to the loader.
        keyword = newKeyword;
        if (adapter != null)
            adapter.setKeyword(newKeyword);

    }

    /**
     * Drops the adapter, shows the full-screen spinner and starts a fresh main loader at offset 0
     * under a new id, so onLoadFinished takes the first-result branch. loaderManager must already
     * be set, as onCreateView does before calling this.
     */
    public void refresh() {
        adapter = null;
        progressBar.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.GONE);
        reconnectButton.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        loading = true;
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putInt("offset", 0);
        if (loaderId != 0)
            loaderManager.destroyLoader(loaderId);
        loaderId++;
        if (isFeature) {
            loaderManager.initLoader(loaderId, args, new StoreLoaderCallback(this, getActivity(), this));
        } else {
            loaderManager.initLoader(loaderId, args, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 200 is the request code loadOwn uses. The returned "cardid" is marked as subscribed
        // whatever the resultCode is.
        if (requestCode == 200) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    this.loadSubscribeSuccess(bundle.getString("cardid"), "");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * pos is unused; the card id goes to WebActivity as "extra.id".
     */
    public void loadOwn(String cardid, int pos) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("extra.id", cardid);
        startActivityForResult(intent, 200);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        try {
            // A host that does not implement OnlineCardListener fails at attach time with a
            // ClassCastException that names it.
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
    public Loader<ArrayList<OnlineCard>> onCreateLoader(int id, Bundle args) {
        Log.d("mymy loader", "load");
        String k = args.getString("keyword");
        Log.d("mymy keyword1", "a:" + k);
        // A non-empty "near" argument selects the near-by query: offset -1 with the feature flag
        // off in near mode, otherwise offset 0 with the current flag. Without it, the requested
        // offset is used. Every caller here passes a Bundle.
        if (!args.getString("near", "").isEmpty()) {
            if (nearMode) {
                return new StoreLoader(getActivity(), -1, k, categoryId, false);
            } else {
                return new StoreLoader(getActivity(), 0, k, categoryId, isFeature);
            }
        } else {
            return new StoreLoader(getActivity(), args.getInt("offset"), k, categoryId, isFeature);
        }

    }

    @Override
    public void onLoaderReset(Loader<ArrayList<OnlineCard>> loader) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("mymy", "onCreateView");

        View rootView = inflater.inflate(R.layout.fragment_store, container, false);
        // The instance is retained across configuration changes, so fields such as loaderId,
        // keyword and isFeature survive while the views are rebuilt.
        this.setRetainInstance(true);
        recyclerView = (MyRecyclerView) rootView.findViewById(R.id.fragment_onlinecard);
        // Inflated against the list for its layout params but not attached here.
        listProgressView = inflater.inflate(R.layout.list_progress, recyclerView, false);
        progressView = listProgressView.findViewById(R.id.list_progress);
        errorView = listProgressView.findViewById(R.id.list_error);
        reconnectView = listProgressView.findViewById(R.id.activity_onlinecard_reconnect);
        setUpReconnect();
        self = this;

        progressBar = (ProgressBar) rootView.findViewById(R.id.activity_store_progress);
        messageText = (TextView) rootView.findViewById(R.id.activity_store_msg);
        reconnectButton = (Button) rootView.findViewById(R.id.activity_store_reconnect);
        reconnectButton.setOnClickListener(new ReconnectClickListener(this));
        if (loaderManager == null) {
            loaderManager = getLoaderManager();
        }

        recyclerView.setOnItemClickListener(new ItemClickListener(this));
        // Every new view starts a full reload.
        this.refresh();
        return rootView;

    }

    @Override
    public void onLocationUpdate(double lng, double lat) {

    }

    @Override
    public void onLocationUnavailable() {

    }

    /**
     * 0 shows the spinner. 1 shows the list and hides the spinner, message and button. 2 shows the
     * message and reconnect button only while no adapter exists. Other values change nothing.
     */
    public void setProgress(int i) {
        switch (i) {
            case 0:
                progressBar.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                reconnectButton.setVisibility(View.GONE);
                break;
            case 1:
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                reconnectButton.setVisibility(View.GONE);
                break;
            case 2:
                if (adapter == null) {
                    progressBar.setVisibility(View.GONE);
                    messageText.setVisibility(View.VISIBLE);
                    reconnectButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Applies a page to the adapter, which must be non-null. An empty list marks the data as
     * complete for newkeyword and hides the footer. Null shows the footer's reconnect and error
     * views. Any other list is appended.
     */
    public void update(ArrayList<OnlineCard> data, String newkeyword) {

        if (data != null && data.size() == 0) {
            //没有数据
            adapter.setIsAll(true, newkeyword);
            if (listProgressView != null) {
                listProgressView.setVisibility(View.GONE);
            }
        } else {
            if (data == null) {
                //error
                loading = false;
                Log.d("mymy", "show reconnect");
                if (listProgressView != null) {
                    listProgressView.setVisibility(View.VISIBLE);
                    Log.d("mymy1", "show reconnect");
                    if (reconnectView != null) {
                        Log.d("mymy2", "show reconnect");
                        reconnectView.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.VISIBLE);;
                    }
                    if (progressView != null) {
                        progressView.setVisibility(View.GONE);
                    }
                }
                // The null case ends with loading true, so loadNext and loadNear keep returning
                // early until onLoadFinished next runs and clears the flag.
                loading = true;
            } else {
                //有数据
                adapter.addData(data, newkeyword);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        Log.d("onfragment resume", "isfeature" + isFeature);
        super.onResume();
    }

    /**
     * refresh increments before use, so after setting n the next main loader gets id n+1.
     */
    public void setLoaderid(int loaderid) {
        this.loaderId = loaderid;
    }

    public void subScribeData(String cardId) {
        if (adapter != null) {
            adapter.subscribeData(cardId);
        }
    }

    public void unSubScribeData(String cardId) {
        if (adapter != null) {
            adapter.unsubscribeData(cardId);

        }
    }

    @Override
    public void confirmSMS(String cardid, String number, String message, String title) {
        // Asks the user to confirm an SMS subscription. OK goes to SmsConfirmListener and Cancel
        // to SmsCancelListener, and both get the card id, number, message and title.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.MSG_SMS_CONFIRM_TITLE))
                .setMessage(getString(R.string.MSG_SMS_CONFIRM_MSG,message))
                .setPositiveButton(getString(R.string.ok), new SmsConfirmListener(this,this,cardid,number,message,title));
        SmsCancelListener cancelListener = new SmsCancelListener();
        cancelListener.cardId = cardid;
        cancelListener.number = number;
        cancelListener.message = message;
        cancelListener.title = title;
        cancelListener.fragment = this;
        cancelListener.activity = getActivity();
        builder.setNegativeButton(getString(R.string.cancel), cancelListener)
                .show();
    }

    @Override
    public void watingSMS(String cardid, String number, String message) {
        // Arms a one-time timer through UTIL, then hands the pending payment to StoreActivity; for
        // any other host that step is skipped.
        UTIL.setOnetimeTimer(getActivity());

        try {
            ((StoreActivity) getActivity()).setPaymentReceiver(cardid, number, message);
        } catch (ClassCastException e) {

        }
    }

    @Override
    public void showConsent(String consent) {

    }

    @Override
    public void createProgress() {
        // The dialog is kept so dismisProgress can close it; a second call replaces the reference.
        progressDialog = ProgressDialog.show(getActivity(), "",
                getString(R.string.onlinecard_progress));
    }

    @Override
    public void dismisProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void loadSubscribeSuccess(String cardId, String number) {

        if (adapter != null) {
            adapter.subscribeData(cardId);
        }
    }

}
