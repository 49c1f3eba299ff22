package app.cards.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.CouponListFragment;

/**
 * Two coupon tabs for one card: position 0 valid, position 1 invalid. count must not exceed 2, or
 * getItem returns null.
 */
public final class CheckoutPagerAdapter extends FragmentPagerAdapter {
    public int count;
    public String cardId;
    public CouponListFragment invalidFragment;
    public CouponListFragment validFragment;

    public CheckoutPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public final int getCount() {
        return this.count;
    }

    public final Fragment getItem(int position) {
        String cardId = this.cardId;
        switch (position) {
            case 0:
                CouponListFragment fragment1 = new CouponListFragment();
                Bundle args1 = new Bundle();
                args1.putString("card_id", cardId);
                args1.putBoolean("ARG_VALID", true);
                fragment1.setArguments(args1);
                // The created fragment is kept so the valid tab can be reached later; the same is
                // done for the invalid tab.
                this.validFragment = fragment1;
                return fragment1;
            case 1:
                CouponListFragment fragment2 = new CouponListFragment();
                Bundle args2 = new Bundle();
                args2.putString("card_id", cardId);
                args2.putBoolean("ARG_VALID", false);
                fragment2.setArguments(args2);
                this.invalidFragment = fragment2;
                return fragment2;
            default:
                return null;
        }
    }
}
