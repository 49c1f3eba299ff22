package listeners;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.synera.cards.client.newhome.CouponList;

/** A swiped coupon page selects its tab. */
public final class CouponPageListener extends ViewPager.SimpleOnPageChangeListener {
    public final CouponList activity;

    public CouponPageListener(CouponList activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        TabLayout.Tab tab = activity.tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }
}
