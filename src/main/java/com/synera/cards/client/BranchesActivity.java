package com.synera.cards.client;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;

import com.synera.cards.akiyoshi.R;

import app.listeners.ActionReceiver;
import app.listeners.BranchesSearchListener;
import app.listeners.SearchExpandListener;
import app.ui.BranchListener;
import app.ui.OnlineCardListFragment;

/**
 * The branches of one card, from its information page and its map: extras "cardid" and
 * "tags" (the map search tags of the card's branches). Hosts OnlineCardListFragment ("storefragment")
 * with a debounced search; a tapped branch opens on the map.
 */
public class BranchesActivity extends BaseAppActivity implements BranchListener {

    public MenuItem searchMenuItem;
    public SearchView searchView;
    public String logoutAction, updateAction;
    public ActionReceiver actionReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logoutAction = getString(R.string.action_logout);
        updateAction = getString(R.string.action_update_card);
        setContentView(R.layout.activity_store);
        Toolbar toolbar = findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentManager fm = getSupportFragmentManager();
        OnlineCardListFragment fragment = (OnlineCardListFragment) fm.findFragmentByTag("storefragment");
        if (fragment == null) {
            fragment = new OnlineCardListFragment();
            fm.beginTransaction().replace(R.id.store_container, fragment, "storefragment").commit();
        }
        // The fragment searches the map by its cardId field (the tags) and passes keyword (the card)
        // on to the branch list and the map.
        fragment.cardId = getIntent().getStringExtra("tags");
        fragment.keyword = getIntent().getStringExtra("cardid");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.onlinecard, menu);
        menu.findItem(R.id.action_add_photo).setVisible(false);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        if (searchView != null) {
            MenuItemCompat.setOnActionExpandListener(searchMenuItem, new SearchExpandListener(this));
            searchView.setOnQueryTextListener(new BranchesSearchListener(this));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.left_to_right_re, R.anim.left_to_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(logoutAction);
        filter.addAction(updateAction);
        filter.addCategory(getString(R.string.account_authority));
        actionReceiver = new ActionReceiver(this, 0);
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        super.onPause();
    }
}
