/*
 * Runs a paged order search for one card that can be restarted. Each update call builds a fresh
 * OrderDataFactory and LiveData list from the keyword and category. The latest factory is kept so
 * its data source's network state can be read.
 */
package com.synera.cards.client.models

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.synera.cards.client.datasource.OrderDataFactory
import java.util.concurrent.Executors

class ShopSearchResultViewmodel(
    private val mCardName: String,
    private val mCardId: String,
    private val mContext : Context) : ViewModel() {

    private lateinit var mOrder : LiveData<PagedList<Order>>
    private val executor = Executors.newFixedThreadPool(5)
    private lateinit var mFactory : OrderDataFactory

    /**
     * mFactory is assigned only in createPageList, so update must run first. Each call reads the
     * current factory's dataSource.
     */
    fun getNetworkState() = mFactory.dataSource.networkState

    fun update(lifecycleOwner: LifecycleOwner, context: Context,
               keyword : String? , categoryId : String?){
        // Detach observers from the previous list before replacing it
        if (this::mOrder.isInitialized){
            mOrder.removeObservers(lifecycleOwner)
        }
        // A new LiveData replaces the old one, so callers must fetch getOrder() and observe it
        // again after each update.
        mOrder = createPageList(context,keyword,categoryId)
    }


    private fun createPageList(
        context: Context,
        keyword : String?,
        categoryId : String?) : LiveData<PagedList<Order>> {

        // Replacing mFactory points later getNetworkState calls at this search.
        mFactory = OrderDataFactory(context,mCardId,mCardName)
        keyword?.let {
            mFactory.keyword = it
        }
        categoryId?.let {
            mFactory.catId = it
        }

        // Pages of ten with no placeholders, matching the home feeds.
        val config = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setInitialLoadSizeHint(10)
            .setPageSize(10)
            .build()

        return LivePagedListBuilder<Int, Order>(mFactory, config)
            .setFetchExecutor(executor)
            .build()

    }

    /**
     * Throws if update has never been called.
     */
    fun getOrder() = mOrder

}
