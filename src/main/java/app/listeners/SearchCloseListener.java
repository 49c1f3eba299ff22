/*
 * Returning false from onClose leaves the SearchView's default close handling in place.
 */
package app.listeners;

import androidx.appcompat.widget.SearchView;

public final class SearchCloseListener implements SearchView.OnCloseListener {
    @Override
    public final boolean onClose() {
        return false;
    }
}
