/*
 * Tracks whether the search item on MycardsActivity is expanded. On collapse it resets the card
 * list fragment's suggestion, the stored keyword and the fragment's refresh indicator.
 */
package app.listeners;

import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.MycardsActivity;
import com.synera.cards.client.fragments.CardlistFragment;

public final class MycardsSearchExpandListener  implements MenuItemCompat.OnActionExpandListener {


    public MycardsSearchExpandListener(MycardsActivity act) {
        this.activity = act;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {

        this.activity.searchExpanded = true;

        // true lets the expand go ahead.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {

        MycardsActivity act = this.activity;

        FragmentManager fm = act.getSupportFragmentManager();
        CardlistFragment clf = (CardlistFragment)fm.findFragmentById(R.id.headlines_fragment);

        clf.setSuggest(null);
        act.searchExpanded = false;
        // Together with setSuggest(null), this undoes what the query listener stored while typing.
        act.searchKeyword = null;

        SwipeRefreshLayout srf = clf.swipeRefreshLayout;

        // The refresh layout may be absent; when present its spinner is stopped so no refresh
        // stays shown after leaving search.
        if (srf != null) {
            srf.setRefreshing(false);
        }

        // true lets the collapse go ahead.
        return true;

    }

    public final MycardsActivity activity;
}
