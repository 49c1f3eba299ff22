/*
 * Turns the store fragment's featured mode off while the search item on StoreActivity is expanded.
 * On collapse it restores that mode and reloads the full list.
 */
package app.listeners;

import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;

import com.synera.cards.client.StoreActivity;
import app.ui.OnlineCardFragment;
import app.cards.ui.OnlineCardAdapter;

public final class StoreSearchExpandListener implements MenuItemCompat.OnActionExpandListener {


    public StoreSearchExpandListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {

        StoreActivity act = this.activity;
        OnlineCardFragment storeFragment = act.findStoreFragment();

        // featuredBeforeSearch holds the pre-search featured state; expand must run before
        // collapse for it to mean anything.
        act.featuredBeforeSearch = storeFragment.featureEnabled;

        boolean featured = false;
        // Example: with featured on before search, true is saved, and both the fragment and, if
        // present, its adapter switch to false.
        storeFragment.featureEnabled = featured;

        OnlineCardAdapter adapter = storeFragment.adapter;
        if (adapter != null) {

            adapter.featured = featured;

        }

        // true lets the expand go ahead.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {

        StoreActivity act = this.activity;
        OnlineCardFragment storeFragment = act.findStoreFragment();

        // The saved flag goes back to the fragment first, then the adapter copies the fragment's
        // value, so both agree.
        storeFragment.featureEnabled = act.featuredBeforeSearch;

        OnlineCardAdapter adapter = storeFragment.adapter;
        if (adapter != null) {

            adapter.featured = storeFragment.featureEnabled;

        }

        // The keyword is cleared before the reload, so the whole store comes back.
        act.featuredBeforeSearch = false;
        storeFragment.setKeyword(null);

        storeFragment.reloadList();

        // true lets the collapse go ahead.
        return true;

    }

    public final StoreActivity activity;
}
