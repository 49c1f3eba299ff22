package com.synera.cards.client.adapters

import android.app.Activity
import android.content.Intent
import android.view.View
import com.synera.cards.client.BookingAppointmentDetailActivity

/**
 * A tapped appointment opens its detail screen. From an activity it is started for a result under
 * requestCode, so the booking list can reload when the appointment was changed or cancelled.
 */
class OnBookingClickListener(private val booking: BookingActivityAdapter.Booking, private val requestCode: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(booking.context, BookingAppointmentDetailActivity::class.java)
        intent.putExtra("ARG_CARD_ID", booking.cardId)
        intent.putExtra("ARG_APPOINTMENT_ID", booking.appointment.appointment_id)
        intent.putExtra("ARG_FILTER", booking.filter)
        val context = booking.context
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
