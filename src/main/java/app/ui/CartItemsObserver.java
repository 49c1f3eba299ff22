/*
 * Rebuilds the checkout review list each time the observed list changes. Each update makes a fresh
 * ReviewAdapter from the fragment's activity and presenter and stores it on the fragment. It then
 * swaps the bottom decoration and attaches the adapter to the fragment's RecyclerView. The
 * observer holds only the fragment, so all state it touches lives there.
 */
package app.ui;

import android.view.LayoutInflater;

import androidx.lifecycle.Observer;

import app.cards.ui.ReviewAdapter;

import com.synera.cards.client.view.BottomItemDecoration;

import java.util.List;

public final class CartItemsObserver implements Observer {
    public final CheckoutReviewFragment fragment;

    public CartItemsObserver(CheckoutReviewFragment checkoutReviewFragment) {
        this.fragment = checkoutReviewFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // The value is cast without a check and handed to the adapter as the same list object;
        // there is no size or null test here.
        List list = (List) value;
        CheckoutReviewFragment checkoutReviewFragment = this.fragment;
        ReviewAdapter reviewAdapter = new ReviewAdapter();
        reviewAdapter.context = checkoutReviewFragment.checkoutActivity;
        reviewAdapter.inflater = LayoutInflater.from(checkoutReviewFragment.checkoutActivity);
        reviewAdapter.items = list;
        reviewAdapter.presenter = checkoutReviewFragment.reviewFragment;
        checkoutReviewFragment.adapter = reviewAdapter;
        // The previous bottom decoration is replaced on every update.
        for (int i = checkoutReviewFragment.recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            // Walking from the last index down keeps the remaining indices valid after each
            // removal; counting upward would skip the decoration that follows a removed one.
            if (checkoutReviewFragment.recyclerView.getItemDecorationAt(i) instanceof BottomItemDecoration) {
                checkoutReviewFragment.recyclerView.removeItemDecorationAt(i);
            }
        }
        checkoutReviewFragment.recyclerView.addItemDecoration(new BottomItemDecoration(checkoutReviewFragment.currentFragment));
        // The adapter is read back from the field just assigned, so fragment.adapter and the
        // list's adapter are the same object.
        checkoutReviewFragment.recyclerView.setAdapter(checkoutReviewFragment.adapter);
    }
}
