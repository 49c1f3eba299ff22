/*
 * Gives ViewModelProvider a ShopSearchResultViewmodel built with the card name, id and context. It
 * returns that type whatever modelClass is requested.
 */
package com.synera.cards.client.models

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ShopSearchResultViewmodelFactory (
    private val mCardName: String,
    private val mCardId: String,
    private val mContext : Context

) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ShopSearchResultViewmodel(mCardName, mCardId, mContext) as T
    }
}
