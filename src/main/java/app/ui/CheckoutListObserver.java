/*
 * Keeps the cart list in step with the observed item list. A non-empty list gets a fresh
 * CheckoutAdapter wired to the fragment's activity and presenter, a single BottomItemDecoration,
 * an enabled pay button and a visible list. A null or empty list hides the list, shows "No items"
 * and disables pay.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Observer;

import app.cards.ui.CheckoutAdapter;

import com.synera.cards.client.view.BottomItemDecoration;

import java.util.List;

public final class CheckoutListObserver implements Observer {
    public final CheckoutFragment fragment;

    public CheckoutListObserver(CheckoutFragment checkoutFragment) {
        this.fragment = checkoutFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        List list = (List) value;
        CheckoutFragment checkoutFragment = this.fragment;
        // Null and empty take the same branch, so the pay button is enabled only while at least
        // one item exists.
        if (list != null && list.size() > 0) {
            checkoutFragment.emptyView.setVisibility(View.GONE);
            // A new adapter is built on every update rather than updated in place, and stored on
            // the fragment so onBottomReached can reach its note row.
            CheckoutAdapter checkoutAdapter = new CheckoutAdapter();
            checkoutAdapter.context = checkoutFragment.activity;
            checkoutAdapter.inflater = LayoutInflater.from(checkoutFragment.activity);
            checkoutAdapter.items = list;
            checkoutAdapter.presenter = checkoutFragment.fragment;
            checkoutFragment.adapter = checkoutAdapter;
            // Any earlier bottom decoration is removed first, so only one stays on the list
            // across updates.
            for (int i = checkoutFragment.list.getItemDecorationCount() - 1; i >= 0; i--) {
                if (checkoutFragment.list.getItemDecorationAt(i) instanceof BottomItemDecoration) {
                    checkoutFragment.list.removeItemDecorationAt(i);
                }
            }
            // The decoration gets fragmentRef, the same fragment that implements BottomListener.
            checkoutFragment.list.addItemDecoration(new BottomItemDecoration(checkoutFragment.fragmentRef));
            checkoutFragment.payButton.setEnabled(true);
            checkoutFragment.list.setVisibility(View.VISIBLE);
            checkoutFragment.list.setAdapter(checkoutFragment.adapter);
        } else {
            // The earlier adapter stays set on the hidden list; only visibility, the empty text
            // and the pay button change.
            checkoutFragment.list.setVisibility(View.GONE);
            checkoutFragment.emptyView.setVisibility(View.VISIBLE);
            checkoutFragment.emptyView.setText("No items");
            checkoutFragment.payButton.setEnabled(false);
        }
    }
}
