package pager;

import androidx.viewpager.widget.ViewPager;

import com.synera.cards.client.newhome.ShopList;

/** A swiped shop page highlights its bottom tab: 0 home, 1 for you, 2 category, 3 my orders. */
public final class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final ShopList activity;

    public TabPageChangeListener(ShopList activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.homeTab.setSelected(position == 0);
        activity.foryouTab.setSelected(position == 1);
        activity.categoryTab.setSelected(position == 2);
        activity.myOrdersTab.setSelected(position == 3);
    }
}
