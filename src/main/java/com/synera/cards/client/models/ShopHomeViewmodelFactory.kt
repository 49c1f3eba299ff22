/*
 * Gives ViewModelProvider a ShopHomeViewmodel bound to a card name and id. It returns that type
 * whatever modelClass asks for.
 */
package com.synera.cards.client.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ShopHomeViewmodelFactory(

    private val mCardName: String,
    private val mCardId: String

) : ViewModelProvider.NewInstanceFactory(){

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ShopHomeViewmodel(mCardName, mCardId) as T
    }
}
