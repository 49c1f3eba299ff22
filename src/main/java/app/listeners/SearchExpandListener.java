/*
 * When the search action item collapses, it finds the fragment tagged "storefragment" and calls
 * applyKeyword with null. Both callbacks return true, so expanding and collapsing go ahead.
 */
package app.listeners;

import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;

import com.synera.cards.client.BranchesActivity;

import app.ui.OnlineCardListFragment;

public final class SearchExpandListener implements MenuItemCompat.OnActionExpandListener {
    public final BranchesActivity activity;

    public SearchExpandListener(BranchesActivity branchesActivity) {
        this.activity = branchesActivity;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        BranchesActivity branchesActivity = activity;
        ((OnlineCardListFragment) branchesActivity.getSupportFragmentManager().findFragmentByTag("storefragment")).applyKeyword(null);
        return true;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        return true;
    }
}
