/*
 * Shows a fixed array of search-history strings, one ShopHistoryHolder per row, with every holder
 * given the same callback. The inflater is made once from the constructor's context, and binding
 * only passes the string at that position to the holder's setText.
 */
package com.synera.cards.client.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synera.cards.client.R
import com.synera.cards.client.fragments.ShopSearchHistoryFragment.Companion.OnShopHistoryListener

class ShopSearchHistoryAdapter(context: Context, callback: OnShopHistoryListener, private val data : Array<String>) 
    : RecyclerView.Adapter<ShopHistoryHolder>(){

    val mInflater = LayoutInflater.from(context)
    val mCallback: OnShopHistoryListener = callback

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopHistoryHolder {
        val view = mInflater.inflate(R.layout.item_search_suggest, parent, false)
        return ShopHistoryHolder(view, mCallback)
    }

    /**
     * The count comes from the array given at construction, which the adapter never changes.
     */
    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ShopHistoryHolder, position: Int) {
        holder.setText(data[position])
    }

}
