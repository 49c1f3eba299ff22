/*
 * Holds one search-history row: setText shows the text and replaces the row's click handler with a
 * SuggestClickListener built from 2, this holder and that text.
 */
package com.synera.cards.client.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.synera.cards.client.R
import com.synera.cards.client.fragments.ShopSearchHistoryFragment.Companion.OnShopHistoryListener

class ShopHistoryHolder(val view: View, val callback: OnShopHistoryListener)
    : RecyclerView.ViewHolder(view) {

    private val suggestItem: TextView = view.findViewById(R.id.suggest_item)
    fun setText(text: String) {
        val listener = SuggestClickListener(2, this, text)
        view.setOnClickListener (listener)
        suggestItem.text = text
    }
}
