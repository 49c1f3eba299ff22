/*
 * Handles a tap on the home screen's bottom navigation bar. The item id serves both as the pager
 * position and as the index into the activity's tabs list, and that tab entry's id becomes the
 * activity's current tab id.
 */
package app.listeners;

import android.content.Context;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.synera.cards.client.CardHomeActivity;

public final class CardHomeNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final CardHomeActivity activity;

    public CardHomeNavListener(final CardHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        final int position = item.getItemId();
        if (activity.viewPager != null) {
            int nextTabId = activity.tabs.get(position).id;
            // Tab id 10 starts the scanner instead of switching pages
            if (nextTabId == 10) {
                activity.requestCameraAndScan();
                // Returning false leaves the tapped item unselected, so the bar keeps showing the
                // page that was already open.
                return false;
            }
            activity.viewPager.setCurrentItem(position);
            // Set after the page switch, so tabId names the page just shown.
            activity.tabId = nextTabId;
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.viewPager.getWindowToken(), 0);
        }
        return true;
    }
}
