/*
 * Reacts to each page the home screen's pager selects. It refreshes the activity's information,
 * collapses the app bar on two tabs, keeps a history of earlier pages, refreshes the home fragment
 * or hides the badge on their tabs, and moves the bottom bar's selection to match. Tab positions
 * are looked up once in the constructor from tab ids, so this listener does not see a later change
 * to the tab list.
 */
package app.listeners;

import android.view.Menu;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CardHomeActivity;

import app.ui.HomeFragment;

public final class CardHomePageListener implements ViewPager.OnPageChangeListener
{

    public final CardHomeActivity activity;
    public final int cardsTab;
    public final int rewardsTab;
    public final int infoTab;
    public int currentPage;
    public final int refreshTab;
    public final int scanTab;

    public CardHomePageListener(CardHomeActivity activity)
    {
        this.activity = activity;
        this.cardsTab = activity.getTabPosition(9);
        this.rewardsTab = activity.getTabPosition(8);
        this.infoTab = activity.getTabPosition(2);
        activity.getTabPosition(5);
        this.currentPage = 0;
        this.refreshTab = activity.getTabPosition(0);
        this.scanTab = activity.getTabPosition(1);
    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     */
    @Override
    public void onPageSelected(int position)
    {
        final CardHomeActivity activity = this.activity;

        // Every page except the cards tab triggers a refresh of the activity's information.
        if (cardsTab != position)
        {
            activity.refreshInformation();
        }
        if (rewardsTab == position)
        {
            ((AppBarLayout)activity.findViewById(R.id.appbarlayout)).setExpanded(false);

        }
        if (infoTab == position)
        {
            ((AppBarLayout)activity.findViewById(R.id.appbarlayout)).setExpanded(false);
        }

        // Only a real change pushes the previous page, so selecting the same page again adds no
        // duplicate entry to the history.
        if (currentPage != position) {
            activity.tabHistory.push(currentPage);
        }
        currentPage = position;


        if(position == refreshTab) {
            int homeTabIndex = activity.getTabPosition(0);
            HomeFragment cardHomeFragment = (HomeFragment) activity.findTabFragment(HomeFragment.class, homeTabIndex);
            // A negative home index or a missing fragment skips the refresh.
            if(homeTabIndex >= 0 && cardHomeFragment != null)
                cardHomeFragment.onRefresh();
        }

        if(position == scanTab) {
            final View badgeView = activity.badgeView;
            if(badgeView != null)
                badgeView.setVisibility(View.GONE);
        }

        final BottomNavigationView bottomNavigationView = activity.findViewById(R.id.bottom_bar);
        try {


            final Menu menu = bottomNavigationView.getMenu();
            // Menu item ids are page positions, so a page index past the end of the menu has no
            // bottom item. In that case every item is made uncheckable, so none shows as selected.
            if(position < menu.size()) {
                for (int i = 0; i < menu.size(); i++) {
                    menu.getItem(i).setCheckable(true);
                }
                if (menu.getItem(position) != null) {
                    bottomNavigationView.setSelectedItemId(position);
                    // tabs.get throws IndexOutOfBoundsException when tabs is shorter than the
                    // menu. It is caught below, and tabId keeps its old value.
                    activity.tabId = activity.tabs.get(position).id;
                }
            } else {
                for (int i = 0; i < menu.size(); i++) {
                    menu.getItem(i).setCheckable(false);
                }
            }
        }catch(IndexOutOfBoundsException indexOut) {

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Nothing to do
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // Nothing to do
    }

}
