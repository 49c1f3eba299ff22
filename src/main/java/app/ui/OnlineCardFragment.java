/*
 * Shows an online card list in a recycler view, fed by androidx loaders whose results reach
 * onLoadFinished when this fragment is the callback. reloadList starts a fresh load under a new
 * loader id. onLoadFinished either builds the adapter from the first result or appends later pages
 * through onItemsLoaded. onItemPicked restarts the loader for a page or keyword, and
 * loadNearStores starts a separate near-store loader with its own id. The loading flag is shared
 * state between all of these, and showState and showReconnect switch between the progress,
 * error/reconnect and list views.
 */
package app.ui;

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

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.StoreActivity;
import com.synera.cards.client.view.ClickDispatcher;
import com.synera.cards.client.view.MyRecyclerView;

import app.callback.VerificationListener;
import app.cards.AppUtils;
import app.cards.CoordinateCallback;
import app.cards.ui.OnItemPickListener;
import app.cards.ui.OnlineCardAdapter;
import app.listeners.ListItemClickListener;
import app.loader.OnlineCardLoader;
import app.util.BundleFactory;

import java.util.ArrayList;

public class OnlineCardFragment extends BaseFragment implements LoaderManager.LoaderCallbacks,
        OnItemPickListener, VerificationListener, CoordinateCallback {

    public MyRecyclerView recyclerView;
    public ProgressDialog progressDialog;
    /**
     * Set when a request is sent and cleared when its result is taken; onLoadFinished ignores
     * results while it is false, and neither onItemPicked nor loadNearStores starts a request
     * while it is true.
     */
    public boolean loading = false;
    public Activity activity;
    public OnlineCardAdapter adapter;
    public View progressLayout;
    public View reconnectView;
    public View errorView;
    public View progressIndicator;
    public LoaderManager loaderManager;
    /**
     * Passed as the fourth argument to every OnlineCardLoader that onCreateLoader builds.
     */
    public final String defaultArg = "0";
    public Button reconnectButton;
    public ProgressBar storeProgress;
    public TextView storeMessage;
    public OnlineCardFragment self;
    /**
     * Chooses who gets list results: when true, reloadList hands them to ListLoaderCallbacks and
     * only loadNearStores can start a further load; when false, this fragment receives them and
     * onItemPicked can page.
     */
    public boolean featureEnabled = true;
    /**
     * Incremented by each reloadList, so the first list loader gets id 1; 0 means none has been
     * started, which is why reloadList only destroys a loader when it is non-zero.
     */
    public int loaderId = 0;
    public int loadOffset = 0;
    public String keyword = null;
    /**
     * Set by loadNearStores; onCreateLoader then builds the near-store loader with offset -1 and
     * false as the last flag, and onLoadFinished stops appending pages.
     */
    public boolean nearMode = false;
    public int nearLoaderId = 0;

    public OnlineCardFragment() {
        // Required empty public constructor
    }

    /**
     * A null category just redraws, and a category already in cardsByCategory redraws from its
     * cached items. A new category asks the adapter's loadMoreListener for its first page at
     * offset 0 and is then recorded as not fully loaded.
     */
    public void setKeyword(String value) {
        this.keyword = value;

        if (adapter != null) {
            adapter.category = value;
            if (value == null) {
                adapter.notifyDataSetChanged();
            } else {
                if (!adapter.cardsByCategory.containsKey(value)) {
                    if (adapter.loadMoreListener != null) {
                        adapter.loadMoreListener.onItemPicked(0, value);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // Recorded as false, so the category counts as not exhausted until
                    // onItemsLoaded receives an empty page for it.
                    adapter.loadedCategories.put(value, false);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 0 shows the store progress bar; 1 shows the list and hides progress, message and reconnect
     * button; 2 shows the message and reconnect button. Any other value changes nothing.
     */
    public void showState(int state) {
        switch(state) {
            case 0 :
                storeProgress.setVisibility(View.VISIBLE);
                storeMessage.setVisibility(View.GONE);
                reconnectButton.setVisibility(View.GONE);
                break;
            case 1:
                recyclerView.setVisibility(View.VISIBLE);
                storeProgress.setVisibility(View.GONE);
                storeMessage.setVisibility(View.GONE);
                reconnectButton.setVisibility(View.GONE);
                break;
            case 2:
                // Once an adapter exists, a failure leaves the list on screen instead of showing
                // the error message.
                if (adapter == null) {
                    storeProgress.setVisibility(View.GONE);
                    storeMessage.setVisibility(View.VISIBLE);
                    reconnectButton.setVisibility(View.VISIBLE);
                }
        }
    }

    /**
     * Puts the list footer into its loading look: footer and spinner visible, reconnect and error
     * views hidden. errorView is only touched when reconnectView exists, since both are looked up
     * from the same footer in onCreateView.
     */
    public void showReconnect() {
        Log.d("mymy","show reconnect");
        if(progressLayout != null){
            progressLayout.setVisibility(View.VISIBLE);
            if(reconnectView != null) {
                reconnectView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
            }
            if(progressIndicator != null) {
                progressIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Applies one page. An empty list marks the source as exhausted, either allLoaded for no
     * category or the category's entry in loadedCategories, and hides the footer. Null shows the
     * reconnect and error views. Any other list is appended to the adapter. Every case ends with a
     * redraw.
     */
    public void onItemsLoaded(String category, ArrayList items) {
        if (items != null && items.size() == 0) {
            if (category == null) {
                adapter.allLoaded = true;
            } else {
                adapter.loadedCategories.put(category, true);
            }

            if(progressLayout != null){
                progressLayout.setVisibility(View.GONE);
            }
        } else if(items == null){
            loading = false;
            Log.d("mymy","show reconnect");
            if(progressLayout != null){
                progressLayout.setVisibility(View.VISIBLE);
                Log.d("mymy1","show reconnect");
                if(reconnectView != null) {
                    Log.d("mymy2","show reconnect");
                    reconnectView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.VISIBLE);
                }
                if(progressIndicator != null) {
                    progressIndicator.setVisibility(View.GONE);
                }
            }
            // loading ends true after a failure, so onItemPicked and loadNearStores start no
            // further request until onLoadFinished clears it again.
            loading = true;
        } else {
            adapter.addItems(category, items);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("mymy","onCreateView");
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_store, container, false);
        // Keeps this instance across configuration changes, so fields such as loaderId, keyword
        // and loaderManager carry over to the recreated view.
        setRetainInstance(true);
        recyclerView = (MyRecyclerView) root.findViewById(R.id.fragment_onlinecard);
        // The footer is inflated with the recycler view as parent for its layout params but is not
        // attached here; it is only stored in progressLayout.
        progressLayout = inflater.inflate(R.layout.list_progress, recyclerView, false);
        progressIndicator = progressLayout.findViewById(R.id.list_progress);
        errorView = progressLayout.findViewById(R.id.list_error);
        reconnectView = progressLayout.findViewById(R.id.activity_onlinecard_reconnect);
        reconnectView.setOnClickListener(new ClickDispatcher(this, 15));

        self = this;
        storeProgress = (ProgressBar) root.findViewById(R.id.activity_store_progress);
        storeMessage = (TextView) root.findViewById(R.id.activity_store_msg);
        reconnectButton = (Button) root.findViewById(R.id.activity_store_reconnect);

        reconnectButton.setOnClickListener(new ReloadClickListener(this));

        if (loaderManager == null) {
            loaderManager = getLoaderManager();
        }
        recyclerView.setOnItemClickListener(new ListItemClickListener(this, 4));

        // Every new view starts a fresh load, discarding any earlier adapter.
        reloadList();

        return root;
    }

    @Override
    public void onResume() {
        Log.d("onfragment resume", "isfeature" + featureEnabled);
        super.onResume();
    }

    /**
     * Drops the adapter so onLoadFinished builds a new one, shows progress, and replaces the
     * previous list loader with one under a new id. For example, the first call destroys nothing
     * and uses id 1; the second destroys 1 and uses 2.
     */
    public void reloadList() {
        adapter = null;
        showState(0);
        recyclerView.setVisibility(View.GONE);
        // Set so onLoadFinished accepts the result of this request.
        loading = true;
        Bundle arg = new Bundle();
        arg.putString("keyword", keyword);
        arg.putInt("offset", 0);
        if (loaderId != 0) {
            loaderManager.destroyLoader(loaderId);
        }
        loaderId++;

        if (featureEnabled) {
            loaderManager.initLoader(loaderId,
                    arg, new ListLoaderCallbacks(this, getActivity(), this));
        } else {
            loaderManager.initLoader(loaderId, arg, this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The cast only checks that the host implements StoreCallback. The reference is
            // not kept.
            StoreCallback listener = (StoreCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnlineCardListener");
        }
    }

    /**
     * Only handles a result while a request is outstanding. With no adapter attached, a non-null
     * result builds the list adapter, while null shows the error state, resets the loader and
     * leaves loading true. Otherwise results are appended through onItemsLoaded unless near mode
     * is on.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {

        ArrayList items = (ArrayList) data;
        if (loading) {
            loading = false;
            if (adapter == null || recyclerView.getAdapter() != adapter) {
                if (items != null) {
                    showState(1);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter = new OnlineCardAdapter(getActivity(), items, this, featureEnabled);
                    recyclerView.setAdapter(adapter);
                    // The near-store load is chained only when the saved latitude is below 900;
                    // loading was cleared just above, which loadNearStores requires, and it also
                    // needs featureEnabled.
                    if (AppUtils.getSavedLatitude(getContext()) < 900) {
                        loadNearStores();
                    }
                } else {
                    showState(2);
                    // Stays true after a failed first load, so no page or near-store request
                    // starts on top of the error state.
                    loading = true;
                    if (adapter == null) {
                        loader.reset();
                    }
                }
            } else if(!nearMode) {
                showState(1);
                recyclerView.setVisibility(View.VISIBLE);
                // The loader's keyword decides which category the page is counted against; a null
                // keyword counts against the whole list.
                onItemsLoaded(((OnlineCardLoader)loader).keyword, items);
            }
        }
    }

    /**
     * Requests the page at offset for keyword by restarting the loader under the current loaderId,
     * so the existing loader is replaced instead of a new id being taken. It only acts when
     * featureEnabled is false and no request is outstanding, and it switches the footer to its
     * loading look first.
     */
    @Override
    public void onItemPicked(int offset, String keyword) {
        Log.d("mymy loadNext", offset + ";" + keyword);
        if (!featureEnabled && !loading) {
            loadOffset = offset;
            loading = true;
            Bundle arg = new Bundle();
            arg.putInt("offset", offset);
            // Without a keyword the bundle has no entry, and onCreateLoader reads null.
            if (keyword != null) arg.putString("keyword", keyword);

            if (recyclerView != null) {
                showReconnect();
            }

            if (loaderManager == null) {
                loaderManager = getLoaderManager();
            }
            Log.d("mymy keyword0", "a:" + keyword);
            loaderManager.restartLoader(loaderId, arg, this);
        }
    }

    /**
     * Any non-empty near value gives a near-store loader: offset -1 with flag false in near mode,
     * otherwise offset 0 with featureEnabled. Without it, the offset comes from the bundle and
     * defaults to 0 when absent.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Log.d("mymy loader", "load");
        String keyword = args.getString("keyword");
        Log.d("mymy keyword1", "a:" + keyword);
        String near = args.getString("near", "");
        if (!near.isEmpty()) {
            if (nearMode) {
                return new OnlineCardLoader(getActivity(), -1, keyword, defaultArg, false);
            } else {
                return new OnlineCardLoader(getActivity(), 0, keyword, defaultArg, featureEnabled);
            }
        } else {
            return new OnlineCardLoader(getActivity(), args.getInt("offset"), keyword, defaultArg, featureEnabled);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void showConsent(String orderNo) {
    }

    @Override
    public void watingSMS(String orderNo, String shopName, String itemId) {
        // The payment alarm is cancelled before the host takes over; a host that is not a
        // StoreActivity gets nothing further.
        AppUtils.cancelPaymentAlarm(getActivity());
        try {
            StoreActivity activity = (StoreActivity) getActivity();
            activity.startSmsPayment(orderNo, shopName, itemId);
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void confirmSMS(String orderNo, String shopName, String itemId, String invoice) {
        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.MSG_SMS_CONFIRM_TITLE))
                .setMessage(getString(R.string.MSG_SMS_CONFIRM_MSG, itemId))
                .setPositiveButton(getString(R.string.ok),
                        new OrderDialogClickListener(this,this,orderNo,shopName,itemId,invoice));
        String cancelText = getString(R.string.cancel);
        FragmentActivity owner = getActivity();
        OrderDialogClickListener cancelListener = new OrderDialogClickListener();
        cancelListener.orderNo = orderNo;
        cancelListener.shopName = shopName;
        cancelListener.itemId = itemId;
        cancelListener.reason = invoice;
        cancelListener.fragment = this;
        cancelListener.owner = owner;
        builder.setNegativeButton(cancelText, cancelListener).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 200 returning a card id marks that card as subscribed, whatever the result code.
        if (requestCode == 200 && data != null) {
            Bundle extra = data.getExtras();
            if(extra != null){
                String id = extra.getString("cardid");
                loadSubscribeSuccess(id,"");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loadSubscribeSuccess(String cardId, String tag) {
        // Before the adapter exists there is nothing to update, so the call does nothing.
        if(adapter != null){
            adapter.updateSubscription(2, cardId,true);
        }
    }

    @Override
    public void onPosition(double latitude, double longitude) {

    }

    /**
     * Starts the near-store request only when featureEnabled is true and nothing is outstanding.
     * It sets nearMode so onCreateLoader builds the near-store loader and onLoadFinished stops
     * appending, and it sends the results to OrderLoaderCallbacks.
     */
    public void loadNearStores() {
        if (featureEnabled && !loading) {
            loading = true;
            nearMode = true;
            // onCreateLoader only checks that the near value is non-empty.
            Bundle arg = BundleFactory.bundleOf("near","yo");
            if (recyclerView != null) {
                showReconnect();
            }

            if (loaderManager == null) {
                loaderManager = getLoaderManager();
            }
            // The previous near loader is destroyed before the id is recomputed; with loaderId 3
            // the new one is 10003, so near ids stay above list ids while fewer than 10000 reloads
            // occur.
            if (nearLoaderId != 0)
                loaderManager.destroyLoader(nearLoaderId);
            // near-store loader uses its own id range above the list loader ids
            nearLoaderId = loaderId + 10000;
            loaderManager.initLoader(nearLoaderId, arg, new OrderLoaderCallbacks(this));
        }
    }

    @Override
    public void createProgress() {
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.onlinecard_progress));
    }

    @Override
    public void dismisProgress() {
        // Tolerates being called before createProgress has shown anything.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
