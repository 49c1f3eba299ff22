/*
 * Rebuilds the OrderFragment's category filter popup each time the category list changes. A
 * non-null list makes the filter menu item visible. It then builds a new PopupMenu anchored at the
 * item's action view, with an "ALL" entry followed by one entry per category, and attaches a
 * ShopMenuItemListener. A null list hides the item. Nothing happens while fragment.filterItem is
 * null.
 */
package app.ui;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.Observer;

import com.synera.cards.client.models.ShopCategory;

import java.util.List;

public final class ShopCategoryObserver implements Observer<List<ShopCategory>> {
    public final OrderFragment fragment;

    public ShopCategoryObserver(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<ShopCategory> data) {
        OrderFragment fragment = this.fragment;
        MenuItem filterItem = fragment.filterItem;
        if (filterItem != null) {
            if (data != null) {
                filterItem.setVisible(true);
                // A new popup replaces the previous one on every change, so old entries never pile
                // up.
                fragment.filterMenu = new PopupMenu(fragment.getContext(), fragment.filterItem.getActionView());
                Menu menu = fragment.filterMenu.getMenu();
                menu.add(0, 0, 0, "ALL");

                // item ids are category id + 1, so 0 stays for "ALL"
                for (int i = 0; i < data.size(); ++i) {
                    ShopCategory category = data.get(i);
                    // The category id must be numeric, or Integer.valueOf throws
                    // NumberFormatException. Example: id "7" becomes item id 8, and its order i+1
                    // keeps "ALL" first.
                    int id = Integer.valueOf(category.id) + 1;
                    String name = category.name;
                    int index = i + 1;
                    menu.add(0, id, index, name);
                }

                // The listener holds this observer so it can reach the fragment and its view
                // model.
                fragment.filterMenu.setOnMenuItemClickListener(new ShopMenuItemListener(this));
            } else {
                filterItem.setVisible(false);
            }
        }

    }
}
