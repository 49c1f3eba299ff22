/*
 * Switches the home screen's pager to the page picked in a popup menu, using each menu item's id
 * directly as the page index, and then closes the soft keyboard.
 */
package app.listeners;

import android.content.Context;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.PopupMenu;

import com.synera.cards.client.CardHomeActivity;

public final class CardHomeMenuListener implements PopupMenu.OnMenuItemClickListener
{

    public final CardHomeActivity activity;

    public CardHomeMenuListener(CardHomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        final int position = item.getItemId();
        // Without a pager nothing happens, but the click is still reported as handled.
        if (activity.viewPager != null)
        {
            activity.viewPager.setCurrentItem(position);
            ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.viewPager.getWindowToken(), 0);
        }
        return true;
    }

}
