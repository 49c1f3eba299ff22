/*
 * Feeds search text typed on MycardsActivity into the card list fragment as a suggestion keyword
 * and records it on the activity.
 */
package app.listeners;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.MycardsActivity;
import com.synera.cards.client.fragments.CardlistFragment;

public final class MycardsQueryListener implements SearchView.OnQueryTextListener {


    public MycardsQueryListener(MycardsActivity act) {
        this.activity = act;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        SearchView searchView = this.activity.searchView;
        if (searchView != null) {
            searchView.clearFocus();
        }
        // Returning false leaves the SearchView's own submit handling in place after the focus is
        // cleared.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {

        MycardsActivity act = this.activity;

        MenuItem searchMenuItem = act.searchMenuItem;

        // Text changes are ignored unless the search item exists and is expanded.
        if (searchMenuItem != null && MenuItemCompat.isActionViewExpanded(searchMenuItem)) {

            FragmentManager fm = act.getSupportFragmentManager();
            CardlistFragment clf = (CardlistFragment)fm.findFragmentById(R.id.headlines_fragment);

            String keyword = query;

            // An empty query is skipped, so clearing the field keeps the last keyword and
            // suggestion; the close and collapse listeners reset those.
            if (!keyword.isEmpty()) {

                act.searchKeyword = keyword;
                clf.setSuggest(keyword);

            }

        }

        return false;
    }

    public final MycardsActivity activity;
}
