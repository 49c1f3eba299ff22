/*
 * Builds three paged order feeds for one card: "#hot", "#recommended" and unfiltered.
 * init(context) must run before any getter, because the lateinit LiveData fields are assigned only
 * there. Each feed gets its own OrderDataFactory with the card id and name plus an optional
 * keyword. All three share one five-thread fetch executor.
 */
package com.synera.cards.client.models

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.synera.cards.client.datasource.OrderDataFactory
import java.util.concurrent.Executors

class ShopHomeViewmodel (

    private val mCardName: String,
    private val mCardId: String

) : ViewModel() {

    private lateinit var mOrderAll           : LiveData<PagedList<Order>>
    private lateinit var mOrderHot           : LiveData<PagedList<Order>>
    private lateinit var mOrderRecommend     : LiveData<PagedList<Order>>
    private val executor = Executors.newFixedThreadPool(5)

    fun init(context : Context){
        mOrderHot        = createPageList(context,"#hot",null)
        mOrderRecommend  = createPageList(context,"#recommended",null)
        mOrderAll        = createPageList(context,null,null)
    }

    /**
     * A null keyword or categoryId leaves that factory property at its own default.
     */
    private fun createPageList(context : Context , keyword : String? , categoryId : String? ) : LiveData<PagedList<Order>>{
        val factory = OrderDataFactory(context,mCardId,mCardName)
        keyword?.let {
            factory.keyword = it
        }
        categoryId?.let {
            factory.catId = it
        }
        // Each fetch loads ten items, the first one included. With placeholders off, the list
        // grows only by loaded items.
        val config = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setInitialLoadSizeHint(10)
            .setPageSize(10)
            .build()
        return LivePagedListBuilder<Int,Order>(factory, config).setFetchExecutor(executor).build()
    }

    /**
     * These throw UninitializedPropertyAccessException if init has not been called.
     */
    fun getOrderAll() = mOrderAll
    fun getOrderHot() = mOrderHot
    fun getOrderRecommend() = mOrderRecommend

}
