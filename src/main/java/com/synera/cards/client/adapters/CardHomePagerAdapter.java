/*
 * Builds the tab pages for one card as fragments, with only the current page resumed. The page
 * count is whatever was last passed to setCursor. getItem asks the activity to turn a page
 * position into a tab id and creates the matching fragment with the card id. The no-card
 * constructor leaves activity and cardId null and count at 0.
 */
package com.synera.cards.client.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.synera.cards.client.CardHomeActivity;
import com.synera.cards.client.fragments.AppFragment;
import com.synera.cards.client.fragments.CreditsFragment;
import com.synera.cards.client.fragments.HomeFragment;
import com.synera.cards.client.fragments.InformationFragment;
import com.synera.cards.client.fragments.mCommentFragment;
import com.synera.cards.client.fragments.mFeedFragment;
import com.synera.cards.client.fragments.mOrderFragment;
import com.synera.cards.client.fragments.mPointsFragment;

public class CardHomePagerAdapter extends FragmentPagerAdapter {
    /**
     * Page count reported to the pager, set only through setCursor or the second constructor.
     */
    public int count;
    public final CardHomeActivity activity;
    public final String cardId;

    public CardHomePagerAdapter(FragmentManager fm, CardHomeActivity activity, String cardId) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
        this.cardId = cardId;
    }

    public CardHomePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = null;
        this.cardId = null;
        this.count = 0;
    }

    public String getCardId() {
        return cardId;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        // The default used for any tab id with no case below, such as 7.
        Fragment fragment = InformationFragment.newInstance(cardId, true);
        // Ids 3 and 8 both give AppFragment, and id 9 repeats the default explicitly.
        switch (activity.idToTab(position)) {
            case 0:
                fragment = HomeFragment.newInstance(cardId, true);
                break;
            case 1:
                fragment = mFeedFragment.newInstance(cardId);
                break;
            case 2:
                fragment = mCommentFragment.newInstance(cardId);
                break;
            case 3:
                fragment = AppFragment.newInstance(cardId);
                break;
            case 4:
                fragment = mPointsFragment.newInstance(cardId);
                break;
            case 5:
                fragment = CreditsFragment.newInstance(cardId);
                break;
            case 6:
                fragment = mOrderFragment.newInstance(cardId);
                break;
            case 8:
                fragment = AppFragment.newInstance(cardId);
                break;
            case 9:
                fragment = InformationFragment.newInstance(cardId, true);
                break;
        }
        return fragment;
    }

    /**
     * Despite its name, this sets the page count. It does not call notifyDataSetChanged, so the
     * pager is not told of the change here.
     */
    public void setCursor(int i) {
        count = i;
    }


}
