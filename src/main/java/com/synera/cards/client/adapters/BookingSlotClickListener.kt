package com.synera.cards.client.adapters

import android.content.Intent
import android.view.View
import com.synera.cards.client.BookingDetailActivity
import com.synera.cards.client.BookingManagingActivity
import com.synera.cards.client.models.BookingSlotResponse

/**
 * The two buttons of a booking slot row: kind 0 opens the slot's detail screen, kind 1 the form
 * that books (joins) the slot. Both get the slot's extras from BookingSlotAdapter.setIntentPut.
 */
class BookingSlotClickListener(
    private val adapter: BookingSlotAdapter,
    private val slot: BookingSlotResponse.DataModel,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(
            adapter.context,
            if (kind == 0) BookingDetailActivity::class.java else BookingManagingActivity::class.java
        )
        adapter.setIntentPut(intent, slot)
        adapter.context.startActivity(intent)
    }
}
