package com.synera.cards.client.fragments

import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull-to-refresh reloads the shop home lists. Scrolling the page to its end asks the all-products
 * list for its next page, since that grid sits unscrolled inside the page.
 */
class ScrollAndRefreshListener(private val owner: ShopHomeFragment) :
    NestedScrollView.OnScrollChangeListener, SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        owner.onRefresh()
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val content = v.getChildAt(0) ?: return
        if (scrollY > oldScrollY && scrollY + v.measuredHeight >= content.measuredHeight) {
            val list = owner.allAdapter.currentList ?: return
            if (list.size > 0) list.loadAround(list.size - 1)
        }
    }
}
