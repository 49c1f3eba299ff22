/*
 * Turns StoreActivity search text into delayed SearchRunnable posts on a Handler, keeping at most
 * one pending at a time; submit only clears the SearchView's focus.
 */
package app.listeners;

import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.synera.cards.client.StoreActivity;

import app.runnables.SearchRunnable;

public final class StoreQueryListener implements SearchView.OnQueryTextListener {


    public StoreQueryListener(StoreActivity activity) {

        this.activity = activity;
        this.pendingSearch = null;
        // The no-argument Handler binds to the constructing thread's Looper, so the listener must
        // be built on a thread that has one, such as the main thread.
        this.handler = new Handler();

    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        SearchView sv = this.activity.searchView;

        if (sv != null) {
            sv.clearFocus();
        }

        // false keeps the SearchView's default submit handling.
        return false;
    }

    // debounces the search by one second after the last keystroke
    @Override
    public boolean onQueryTextChange(String query) {

        StoreActivity c = this.activity;
        MenuItem mi = c.searchMenuItem;

        if (mi != null && MenuItemCompat.isActionViewExpanded(mi)) {

            // Example: typing a, then ab within a second removes the search for a, so only ab
            // runs; removing an already-run runnable has no effect.
            if (this.pendingSearch != null) {
                this.handler.removeCallbacks(this.pendingSearch);
            }

            SearchRunnable r = new SearchRunnable(c, query, 7, false);
            // pendingSearch is not cleared after the runnable runs, only replaced by the next one.
            this.pendingSearch = r;
            this.handler.postDelayed(this.pendingSearch, 1000L);

        }

        return false;
    }

    public final StoreActivity activity;
    public final Handler handler;
    public SearchRunnable pendingSearch;
}
