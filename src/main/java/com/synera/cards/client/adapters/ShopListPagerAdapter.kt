package com.synera.cards.client.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.ui.OrderHistoryFragment
import app.ui.ShopSearchResultFragment
import com.synera.cards.client.fragments.ShopCategoryFragment
import com.synera.cards.client.fragments.ShopHomeFragment

/**
 * The four shop pages in the order of the ShopList tabs: home, for you, category, my orders.
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED; the other
 * pages stay at STARTED.
 */
class ShopListPagerAdapter(fm: FragmentManager, val cardId: String, val cardName: String) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> ShopHomeFragment.newInstance(cardName, cardId)
            // the for-you products are the search for the keyword "#foryou"
            1 -> ShopSearchResultFragment.newInstance(cardId).apply { search("#foryou", null) }
            2 -> ShopCategoryFragment.newInstance(cardId)
            else -> OrderHistoryFragment()
        }
    }

    override fun getCount(): Int {
        return 4
    }
}
