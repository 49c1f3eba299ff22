/*
 * Supplies two coupon-list pages for a view pager: position 0 lists valid coupons and position 1
 * lists invalid ones. Both receive cardId through their arguments. count and cardId are public
 * fields set from outside, and getCount reports count as given. Positions other than 0 and 1 yield
 * null.
 */
package app.cards.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.CouponListFragment;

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

    /**
     * Each call builds a new fragment and overwrites validFragment or invalidFragment, so those
     * fields point at the last page created. cardId is read at creation time, so it must be set
     * before the pager first asks for pages.
     */
    public final Fragment getItem(int position) {
        String cardId = this.cardId;
        switch (position) {
            case 0:
                CouponListFragment validList = new CouponListFragment();
                Bundle validArgs = new Bundle();
                validArgs.putString("card_id", cardId);
                validArgs.putBoolean("ARG_VALID", true);
                validList.setArguments(validArgs);
                this.validFragment = validList;
                return validList;
            case 1:
                CouponListFragment invalidList = new CouponListFragment();
                Bundle invalidArgs = new Bundle();
                invalidArgs.putString("card_id", cardId);
                invalidArgs.putBoolean("ARG_VALID", false);
                invalidList.setArguments(invalidArgs);
                this.invalidFragment = invalidList;
                return invalidList;
            default:
                return null;
        }
    }
}
