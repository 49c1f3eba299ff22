package com.synera.cards.client.fragments

import android.view.View
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.synera.cards.client.models.Order

/**
 * Hands one of the shop home lists (0 hot, 1 recommended, 2 all) to its adapter and ends the
 * refresh spinner. An empty hot or recommended list hides its row with its label and "more" link.
 */
class OrdersObserver(private val owner: ShopHomeFragment, private val index: Int) : Observer<PagedList<Order>> {
    override fun onChanged(value: PagedList<Order>) {
        owner.swipeRefreshLayout.isRefreshing = false
        val visibility = if (value.size > 0) View.VISIBLE else View.GONE
        when (index) {
            0 -> {
                owner.hotAdapter.submitList(value)
                owner.hotList.visibility = visibility
                owner.hotLabel.visibility = visibility
                owner.hotMore.visibility = visibility
            }
            1 -> {
                owner.recommendedAdapter.submitList(value)
                owner.recommendedList.visibility = visibility
                owner.recommendedLabel.visibility = visibility
                owner.recommendedMore.visibility = visibility
            }
            else -> owner.allAdapter.submitList(value)
        }
    }
}
