/*
 * Feeds LiveData values into a ShopSearchResultFragment and picks how to read each value by kind.
 * Kinds 0 and 1 cast the value to a paged list of orders, and every other kind casts it to a
 * network state. One instance serves one kind, so a value of the other shape fails the cast.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import app.cards.AppUtils
import com.synera.cards.client.models.NetworkState
import com.synera.cards.client.models.Order
import com.synera.cards.client.models.Status

class OrderChangeObserver(private val owner:ShopSearchResultFragment, private val kind:Int): Observer<Any?> {
    override fun onChanged(value: Any?) {
        when(kind) {
            0, 1 -> {
                val list = value as PagedList<Order>
                // Kind 0 ends the pull-to-refresh spinner and submits the list even when it is
                // empty, so a refresh can clear the adapter.
                if (kind == 0) {
                    owner.swipe.isRefreshing = false
                    owner.mOrderAdapter.submitList(list)
                    if (list.size > 0) {
                        owner.showState(0)
                    } else {
                        owner.showState(2)
                    }
                } else {
                    // Kind 1 submits only non-empty lists. An empty one shows state 2 unless this
                    // is the first delivery, and firstload is cleared either way.
                    if (list.size > 0) {
                        owner.mOrderAdapter.submitList(list)
                        owner.showState(0)
                    } else if (!owner.firstload) {
                        owner.showState(2)
                    }
                    owner.firstload = false
                }
            }
            else -> {
                val networkState = value as NetworkState
                // Only a FAILED status reacts; any other status leaves the screen as it is.
                if (networkState.status == Status.FAILED) {
                    owner.showState(3)
                    AppUtils.showRetrySnackbar(
                            owner.rootView,
                            networkState.msg,
                            View.OnClickListener {
                                owner.retry()
                            })
                }
            }
        }
    }
}
