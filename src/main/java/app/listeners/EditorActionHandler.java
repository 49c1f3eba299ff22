/*
 * Routes keyboard editor actions to one of three screens by kind, casting target to match: 0 for
 * login, 1 for the order fragment's search, and any other value for the shop search. The returned
 * flag tells the text view whether the action was consumed. Only the shop-search branch always
 * consumes a search action, while the order branch returns whatever its search helper reports.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.synera.cards.client.LoginActivity;
import com.synera.cards.client.newhome.ShopSearch;

import app.ui.OrderFragment;
import app.ui.ShopSearchResultFragment;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object target;

    public EditorActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled;
        switch (kind) {
            case 0:
                // The login task starts, but false is still returned so the IME's default handling
                // also runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    LoginActivity.startLoginTask((LoginActivity) target);
                }
                handled = false;
                return handled;
            case 1:
                OrderFragment orderFragment = (OrderFragment) target;
                handled = false;
                // Any other action than search falls through unhandled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AutoCompleteTextView autoCompleteTextView = orderFragment.searchInput;
                    if (autoCompleteTextView != null) {
                        // The suggestion dropdown is closed first, and a null field is skipped
                        // instead of failing.
                        autoCompleteTextView.dismissDropDown();
                    }
                    handled = OrderFragment.onSearchEditorAction(orderFragment, view);
                }
                return handled;
            default:
                ShopSearch shopSearch = (ShopSearch) target;
                handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // submitSearch runs before performSearch on the result fragment, and the
                    // action still counts as handled when no fragment exists yet.
                    ShopSearch.submitSearch(shopSearch, view);
                    ShopSearchResultFragment fragment = shopSearch.resultFragment;
                    if (fragment != null) {
                        fragment.performSearch();
                    }
                    handled = true;
                }
                return handled;
        }
    }
}
