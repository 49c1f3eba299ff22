package com.synera.cards.client.fragments

import android.content.Intent
import android.view.View
import com.synera.cards.client.newhome.ShopSearch

/**
 * A "more" link of the shop home opens the shop search with that list's whole content: 0 the hot
 * products, 1 the recommended ones, 2 all products ("#*", no keyword).
 */
class MoreClickListener(private val owner: ShopHomeFragment, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(v.context, ShopSearch::class.java)
        intent.putExtra("card_arg", owner.cardId)
        intent.putExtra("kerword_arg", when (index) {
            0 -> "#hot"
            1 -> "#recommended"
            else -> "#*"
        })
        owner.startActivity(intent)
    }
}
