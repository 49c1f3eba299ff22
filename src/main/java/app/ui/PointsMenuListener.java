/*
 * Popup menu handler that sets the points filter from the chosen item and restarts the point
 * loader, turning on the refresh spinner first.
 */
package app.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synera.cards.akiyoshi.R;

public final class PointsMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final PointFragment pointsFragment;

    public PointsMenuListener(PointFragment pointFragment){

        pointsFragment = pointFragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int menuId = menuItem.getItemId();
        PointFragment pointFragment = pointsFragment;
        SwipeRefreshLayout swipeRefreshLayout = pointFragment.swipeRefresh;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // "All" clears the filter; "received" uses "G" and "used" uses "U".
        if (menuId == R.id.point_all) {
            pointFragment.filter = null;
            pointFragment.restartPointLoader();
            return true;
        }
        if (menuId == R.id.point_received) {
            pointFragment.filter = "G";
            pointFragment.restartPointLoader();
            return true;
        }
        if (menuId == R.id.point_used) {
            pointFragment.filter = "U";
            pointFragment.restartPointLoader();
            return true;
        }
        // Any other item leaves the filter as it is and starts no reload, but is still reported as
        // handled.
        return true;
    }
}
