/*
 * Serves clicks for three unrelated screens through one listener class, choosing the handler by
 * kind and casting the stored target and payload to match. Most of the work sits in the default
 * branch, which runs a shop search. It closes the keyboard, fills the search field with the picked
 * suggestion, and swaps in a fresh result fragment.
 */
package co.solvilix.android.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import adapter.SuggestionAdapter;
import app.ui.ShopSearchResultFragment;

import com.google.android.material.snackbar.Snackbar;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.newhome.ShopSearch;

/**
 * Shared click listener; kind 0 expects an SolvilixItemViewHolder with an SolvilixListItem, kind 1 a
 * Snackbar with a listener, and any other kind a SuggestionAdapter with a query String.
 */
public final class ClickActionListener implements View.OnClickListener {
    // Selects which click handler is called and how target and payload are cast.
    public final int kind;

    public final Object target;

    public final Object payload;

    public ClickActionListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        Object payload = this.payload;
        switch (kind) {
            default: {
                SuggestionAdapter adapter = (SuggestionAdapter) target;
                String query = (String) payload;
                // The adapter's context must be the ShopSearch activity itself; any other context
                // throws ClassCastException here.
                ShopSearch shopSearch = (ShopSearch) adapter.context;
                ((InputMethodManager) shopSearch.getSystemService("input_method")).hideSoftInputFromWindow(shopSearch.searchInput.getWindowToken(), 0);
                shopSearch.searchInput.clearFocus();
                shopSearch.searchInput.setText(query);
                // Setting the selection to the text length puts the cursor after the last
                // character, for example at 6 for the query "coffee".
                int length = shopSearch.searchInput.getText().length();
                shopSearch.searchInput.setSelection(length);
                shopSearch.searchInput.dismissDropDown();
                shopSearch.searchInput.clearFocus();
                // A new result fragment is built on each click and receives the query and category
                // before the transaction puts it in the container, replacing whatever was there.
                shopSearch.resultFragment = ShopSearchResultFragment.newInstance(shopSearch.cardId);
                shopSearch.resultFragment.search(query, shopSearch.categoryId);
                // commit schedules the replacement instead of running it at once, so the fragment
                // is not yet attached when onClick returns.
                shopSearch.getSupportFragmentManager().beginTransaction().replace(R.id.container, shopSearch.resultFragment).commit();
                return;
            }
            case 1: {
                Snackbar.a((Snackbar) target, (View.OnClickListener) payload, view);
                return;
            }
            case 0: 
        }
        SolvilixItemViewHolder.a((SolvilixItemViewHolder) target, (SolvilixListItem) payload, view);
    }
}
