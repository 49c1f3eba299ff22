/*
 * Handles a pick in the category popup. It turns the menu item id back into a category id, stores
 * that on the fragment's OrderViewmodel, and observes the order LiveData with a ResultObserver.
 */
package app.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.synera.cards.client.models.OrderViewmodel;

public final class ShopMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final ShopCategoryObserver observer;

    public ShopMenuItemListener(ShopCategoryObserver observer) {
        this.observer = observer;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        OrderFragment fragment = this.observer.fragment;
        int itemId = item.getItemId();
        // menu item 0 is "ALL", category items are offset by one
        String categoryId = itemId == 0 ? "-1" : String.valueOf(itemId - 1);

        OrderViewmodel viewModel = fragment.viewModel;
        if (viewModel != null) {
            viewModel.setShopCategory(fragment.currentFragment, categoryId);
            // currentFragment is the lifecycle owner, so LiveData delivers updates only while it
            // is active.
            fragment.viewModel.getOrder().observe(fragment.currentFragment, new ResultObserver(fragment, 0));
        }

        // Returning true marks the click as handled.
        return true;
    }
}
