/*
 * Clears the store fragment's search keyword when the StoreActivity SearchView closes; returning
 * false keeps the view's default close handling.
 */
package app.listeners;

import androidx.appcompat.widget.SearchView;

import app.ui.OnlineCardFragment;
import com.synera.cards.client.StoreActivity;

public final class StoreSearchCloseListener implements SearchView.OnCloseListener {


    public StoreSearchCloseListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {

        // findStoreFragment must return a fragment here, as it is used without a check.
        OnlineCardFragment storeFragment = this.activity.findStoreFragment();

        storeFragment.setKeyword(null);

        return false;
    }

    public final StoreActivity activity;
}
