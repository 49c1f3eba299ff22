/*
 * Debounces typing in the branches search. Each text change cancels the pending SearchRunnable and
 * posts a new one a second later, so only the last query in a burst is searched. Submitting only
 * clears the search view's focus.
 */
package app.listeners;

import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.synera.cards.client.BranchesActivity;

import app.runnables.SearchRunnable;

public final class BranchesSearchListener implements SearchView.OnQueryTextListener {
    public final BranchesActivity activity;

    /**
     * The search most recently posted; removing it after it has already run has no effect.
     */
    public SearchRunnable pendingSearch;

    /**
     * Created on the constructing thread, which must have a Looper; posted searches run on that
     * thread.
     */
    public final Handler handler;

    public BranchesSearchListener(final BranchesActivity act) {
        activity = act;
        pendingSearch = null;
        handler = new Handler();
    }

    @Override
    public final boolean onQueryTextChange(final String newText) {
        final BranchesActivity activity = this.activity;
        final MenuItem menuItem = activity.searchMenuItem;

        // Text changes while the search item is absent or collapsed start no search.
        if (null == menuItem || !MenuItemCompat.isActionViewExpanded(menuItem)) {
            return false;
        }

        final SearchRunnable search = this.pendingSearch;
        final Handler handler = this.handler;
        if (null != search) {
            handler.removeCallbacks(search);
        }

        // debounce: run the search one second after the last change
        this.pendingSearch = new SearchRunnable(activity, newText, 6, false);
        handler.postDelayed(this.pendingSearch, 1000L);
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        final SearchView searchView = this.activity.searchView;
        if (null != searchView) {
            searchView.clearFocus();
        }
        // Returning false lets SearchView carry out its default submit handling.
        return false;
    }
}
