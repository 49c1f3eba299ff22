/*
 * Backs a pager of coupon lists for one card id: page 0 is an mCouponFragment made with true, page
 * 1 one made with false. pageCount decides how many of these pages the pager offers. The card
 * constructor starts it at 2, the bare one at 0, and setCursor replaces it.
 */
package com.synera.cards.client.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.synera.cards.client.CardHomeActivity;
import com.synera.cards.client.fragments.mCouponFragment;

public class CouponListPagerAdapter extends FragmentPagerAdapter {
    public mCouponFragment valid;
    public mCouponFragment invalid;
    public final String cardId;
    public int pageCount;

    public CouponListPagerAdapter(FragmentManager fragmentManager, CardHomeActivity activity, final String cardId){
        super(fragmentManager);
        this.cardId = cardId;
        pageCount = 2;
    }

    public CouponListPagerAdapter(FragmentManager fm){
        super(fm);
        cardId = null;
        pageCount = 0;
    }

    public void setCursor(int cursor){
        pageCount = cursor;
    }

    public String getCardId(){
        return cardId;
    }

    @Override
    public Fragment getItem(int position){
        final String cardId = this.cardId;
        switch(position){
            case 0:
                valid = mCouponFragment.newInstance(cardId, true);
                return valid;
            case 1:
                invalid = mCouponFragment.newInstance(cardId, false);
                return invalid;
        }
        return null;
    }

    @Override
    public int getCount(){
        return pageCount;
    }

}
