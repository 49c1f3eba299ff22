/*
 * Lists the stored search suggestions for the host's card, or shows an empty-state text and image
 * when there are none. onAttach takes the host as OnShopHistoryListener, and onCreateView reads
 * its cardID to load suggestions through UTIL.getProductSuggest. It then hands the listener and
 * the list to ShopSearchHistoryAdapter.
 */
package com.synera.cards.client.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.synera.cards.client.R
import com.synera.cards.client.adapters.ShopSearchHistoryAdapter
import com.synera.cards.client.utils.UTIL

class ShopSearchHistoryFragment:  BaseScreenFragment() {
    lateinit var mCallback: OnShopHistoryListener
    lateinit var orderlist: RecyclerView
    lateinit var empty: TextView
    lateinit var empty_image: ImageView

    companion object {
        /**
         * The host implements this interface; cardID selects which stored suggestions are loaded,
         * and the adapter receives the listener itself.
         */
        interface OnShopHistoryListener {
            fun onHistorySelected(keyword: String)
            val cardID:String
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // The host must implement OnShopHistoryListener before onCreateView runs, since that
            // method reads mCallback.cardID.
            mCallback = context as OnShopHistoryListener
        } catch (e: ClassCastException) {
            // The hosting activity does not implement the listener interface
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_shop_suggest, container, false)
        empty = root.findViewById<TextView>(R.id.nocontent_text)
        empty_image = root.findViewById(R.id.nocontent_image)
        orderlist = root.findViewById(R.id.order_list)

        val suggests = UTIL.getProductSuggest(context, mCallback.cardID)
        // A non-empty list shows the RecyclerView and hides both empty views, and an empty one
        // does the reverse, so only one state is visible.
        if (suggests.size>0) {
            empty.visibility = View.GONE
            empty_image.visibility = View.GONE
            orderlist.visibility = View.VISIBLE
            orderlist.layoutManager = LinearLayoutManager(context)
            orderlist.adapter = ShopSearchHistoryAdapter(context!!, mCallback, suggests)
        } else {
            empty.visibility = View.VISIBLE
            empty_image.visibility = View.VISIBLE
            orderlist.visibility = View.GONE
        }
        return root
    }
}
