package listeners;

import com.google.android.material.tabs.TabLayout;
import com.synera.cards.client.newhome.CouponList;

/** A tapped coupon tab ("Active" or "Inactive") turns the pager to its page. */
public final class CouponTabListener implements TabLayout.OnTabSelectedListener {
    public final CouponList activity;

    public CouponTabListener(CouponList activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // the first tab is added before the pager exists
        if (activity.viewPager2 != null) {
            activity.viewPager2.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
