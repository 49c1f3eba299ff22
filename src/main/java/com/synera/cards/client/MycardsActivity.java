package com.synera.cards.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.databinding.MainBottomBarBinding;
import com.synera.cards.client.fragments.CardlistFragment;
import com.synera.cards.client.models.ConsentViewmodel;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.models.ResultResponse;
import com.synera.cards.client.providers.CardProvider;

import app.callback.OnlineDescriptionListener;
import app.cards.AppUtils;
import app.core.AccountUtils;
import app.cards.ui.CardCategoryAdapter;
import app.listeners.ActionReceiver;
import app.listeners.MycardsClickListener;
import app.listeners.MycardsDialogClickListener;
import app.listeners.MycardsObserver;
import app.listeners.MycardsQueryListener;
import app.listeners.MycardsSearchCloseListener;
import app.listeners.MycardsSearchExpandListener;
import app.listeners.SpinnerItemSelectedListener;
import app.ui.MycardsHost;

/**
 * The card list of the non-shop home: hosts CardlistFragment (R.id.headlines_fragment), a category
 * spinner in the action bar, search, and the bottom bar (store, QR scanner, updates). Broadcasts
 * reach it through ActionReceiver kind 8.
 */
public class MycardsActivity extends BaseAppActivity implements MycardsHost, OnlineDescriptionListener {

    public static ProgressDialog progressDialog;

    public MycardsActivity self;
    public Context context;
    public FragmentManager fragmentManager;
    public MenuItem searchMenuItem;
    public SearchView searchView;
    public String searchKeyword;
    public boolean searchExpanded;
    public ConsentViewmodel viewModel;
    public String linkUrl;
    public String selectedId;
    public String syncAction, logoutAction, categoryAction, refreshAction;
    public boolean syncing, suppressRefresh;
    public CardCategoryAdapter categoryAdapter;
    public int spinnerPosition, categoryPosition;
    public AppCompatSpinner spinner;
    public MainBottomBarBinding bottomBar;
    public ActionReceiver actionReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        context = this;
        fragmentManager = getSupportFragmentManager();
        syncAction = getString(R.string.action_update_card);
        logoutAction = getString(R.string.action_logout);
        categoryAction = getString(R.string.action_update_category);
        refreshAction = "com.synera.cards.client.DATA_UPDATED";

        setContentView(R.layout.activity_mycards);

        bottomBar = MainBottomBarBinding.bind(findViewById(R.id.create_bar));
        bottomBar.createBarNew.setOnClickListener(new MycardsClickListener(this, 0));
        bottomBar.createBarUpdate.setOnClickListener(new MycardsClickListener(this, 1));
        bottomBar.createBarQr.setOnClickListener(new MycardsClickListener(this, 2));

        if (savedInstanceState != null) {
            spinnerPosition = savedInstanceState.getInt("spinner_position");
            searchKeyword = savedInstanceState.getString("keyword");
        }
        ActionBar actionBar = getSupportActionBar();
        categoryAdapter = new CardCategoryAdapter(this, AppUtils.getAccountUsername(this));
        if (actionBar != null) {
            spinner = new AppCompatSpinner(actionBar.getThemedContext());
            spinner.setAdapter(categoryAdapter);
            spinner.setSelection(Math.min(spinnerPosition, categoryAdapter.getCount() - 1));
            spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this, 0));
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(spinner);
        }

        viewModel = new ConsentViewmodel();
        viewModel.setModeVersion();
        updateFullname();
        updateBadge();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(syncAction);
        filter.addAction(logoutAction);
        filter.addAction(categoryAction);
        filter.addAction(refreshAction);
        filter.addAction("force_kill");
        filter.addAction("update_consent");
        filter.addAction("update_profile");
        filter.addAction("update_fullname");
        filter.addCategory(getString(R.string.account_authority));
        actionReceiver = new ActionReceiver(this, 8);
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        updateBadge();
    }

    @Override
    public void onPause() {
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("spinner_position", spinnerPosition);
        outState.putString("keyword", searchKeyword);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.onlinecard, menu);
        menu.findItem(R.id.action_add_photo).setVisible(false);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        if (searchView != null) {
            MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MycardsSearchExpandListener(this));
            searchView.setOnCloseListener(new MycardsSearchCloseListener(this));
            searchView.setOnQueryTextListener(new MycardsQueryListener(this));
            if (searchKeyword != null) {
                String keyword = searchKeyword;
                searchMenuItem.expandActionView();
                searchView.setQuery(keyword, false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // A scanned code: the app's own links go to the deep-link screen, web links are
            // offered for the browser.
            String qr = data.getExtras().getString("result");
            if (qr == null || qr.isEmpty()) return;
            String scheme = getString(R.string.default_scheme);
            if (qr.startsWith("ldcd://") || qr.startsWith(scheme + "://")) {
                Intent intent = new Intent(this, CouponActivity.class);
                intent.setData(Uri.parse(qr));
                startActivity(intent);
            } else if (qr.startsWith("http://") || qr.startsWith("https://")) {
                linkUrl = qr;
                new AlertDialog.Builder(this)
                        .setMessage(qr)
                        .setPositiveButton(android.R.string.ok, new MycardsDialogClickListener(this, 1))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                AppUtils.showAlert(this, qr);
            }
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            // A card subscribed from the search suggestions: the list picks it up from the sync.
            if (searchMenuItem != null) searchMenuItem.collapseActionView();
            reloadCards();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1235) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(this, QrScannerActivity.class), 120);
            } else {
                AppUtils.showCustomToast(this, "For qr scan please allow camera permission");
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** The signed-in user's name under the spinner's header and as the action bar subtitle. */
    public void updateFullname() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setSubtitle(AppUtils.getAccountUsername(this));
    }

    /** Asks for consent when the server says it is missing; an approval reloads the list. */
    public void updateConsent() {
        if (AppUtils.getConsentComplete(this)) return;
        viewModel = new ConsentViewmodel();
        viewModel.setModeVersion();
        viewModel.getResponse().observe(this, new MycardsObserver(this, 0));
        viewModel.getProgressStatus().observe(this, new MycardsObserver(this, 1));
        startActivityForResult(new Intent(this, ConsentActivity.class), 11201);
    }

    /** A sync finished: the list, counts and badge are read again. */
    public void refreshCards() {
        syncing = false;
        if (categoryAdapter != null) {
            categoryAdapter.reload();
            categoryAdapter.notifyDataSetChanged();
        }
        CardlistFragment clf = (CardlistFragment) fragmentManager.findFragmentById(R.id.headlines_fragment);
        if (clf != null && clf.adapter != null) {
            clf.adapter.applyFilter(clf.adapter.category, clf.adapter.query);
            if (clf.swipeRefreshLayout != null) clf.swipeRefreshLayout.setRefreshing(false);
            if (clf.progressBar != null) clf.progressBar.setVisibility(View.GONE);
            if (clf.emptyText != null) clf.emptyText.setText(R.string.emptycards);
        }
        updateBadge();
    }

    /** Starts a sync; refreshCards runs when it is done. */
    public void reloadCards() {
        syncing = true;
        CardlistFragment clf = (CardlistFragment) fragmentManager.findFragmentById(R.id.headlines_fragment);
        if (clf != null) clf.onRefresh();
    }

    /** The profile screen, from the "complete your profile" snackbar of the list. */
    public void openAddCard() {
        Intent intent = new Intent(this, ProfileActivity.class);
        // Without a user id the profile opens without a uid.
        String[] uids = AccountUtils.getUserIds(this);
        if (uids != null && uids.length > 0) intent.putExtra("uid", uids[0]);
        startActivityForResult(intent, 100);
    }

    /** The unread updates of all cards on the bottom bar. */
    public void updateBadge() {
        int count = 0;
        Cursor cursor = getContentResolver().query(CardProvider.cardsUri, new String[]{"unread_feeds"}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) count += cursor.getInt(0);
            cursor.close();
        }
        bottomBar.itemUpdateCount.setText(String.valueOf(count));
        bottomBar.itemUpdateCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCardLoaded(String cardId, boolean isSubscribed, boolean isOwner, String title, OnlineCard card) {
        // A reloaded expired card: still subscribed opens it, otherwise its details offer renewal.
        if (isSubscribed) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("extra.id", cardId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, InformationActivity.class);
            intent.putExtra("cardid", cardId);
            intent.putExtra("flag", isOwner);
            if (card != null) intent.putExtra("onlinestatus", card.onlineStatus);
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void onCardFailed(String cardId, String title, ResultResponse response) {
    }

    @Override
    public void createProgress() {
        progressDialog = ProgressDialog.show(this, "", getString(R.string.onlinecard_progress));
    }

    @Override
    public void dismisProgress() {
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = null;
    }
}
