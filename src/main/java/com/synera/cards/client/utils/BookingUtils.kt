/*
 * Maps one-letter appointment status codes to a display label and a drawable resource. It also
 * holds string keys for appointment and edit-appointment arguments, and each key's value equals
 * its own name.
 */
package com.synera.cards.client.utils

import androidx.annotation.DrawableRes

import com.synera.cards.client.R

class BookingUtils {

    /**
     * Matching is exact and case-sensitive: "A" gives ("Approved", the green tick drawable). "a",
     * an empty string or any other code falls through with empty text and -1, which is not a
     * drawable ID, so callers can test for -1 before loading an icon.
     */
    fun getFullTextStatusAndDrawableID(status: String): Pair<String, Int> {
        var text = "";
        @DrawableRes var drawableId = -1;
        when (status) {
            "W" -> {
                text = "Wait"
                drawableId = R.drawable.ic_info_circle_orange
            }
            "A" -> {
                text = "Approved"
                drawableId = R.drawable.ic_correct_circle_green
            }
            "R" -> {
                text = "Reject"
                drawableId = R.drawable.ic_minus_circle_red
            }
            "C" -> {
                text = "Cancel"
                drawableId = R.drawable.ic_minus_circle_gray
            }

        }
        return Pair(text, drawableId)
    }

    companion object {
        //Appointment

        const val ARG_APPOINTMENT_ID = "ARG_APPOINTMENT_ID"
        const val ARG_STATUS_ACTIVE = "ARG_STATUS_ACTIVE"
        const val ARG_CARD_ID = "ARG_CARD_ID"
        const val ARG_ACTIVITY_NAME = "ARG_ACTIVITY_NAME"
        const val ARG_FULL_PATH_IMAGE = "ARG_FULL_PATH_IMAGE"
        const val ARG_APPOINTMENT_START_TIME = "ARG_APPOINTMENT_START_TIME"
        const val ARG_APPOINTMENT_END_TIME = "ARG_APPOINTMENT_END_TIME"

        //EditAppointment

        const val ARG_STATUS_EDIT_APPOINTMENT = "ARG_STATUS_EDIT_APPOINTMENT"
        const val ARG_DURATION = "ARG_DURATION"
        const val ARG_ARRAY_INT_DAY = "ARG_ARRAY_INT_DAY"
        const val ARG_END_TIME = "ARG_END_TIME"
        const val ARG_START_TIME = "ARG_START_TIME"
        const val ARG_SLOT_ID = "ARG_SLOT_ID"
        const val ARG_APPOINTMENT_STATUS = "ARG_APPOINTMENT_STATUS"
        const val ARG_REMARK="ARG_REMARK"
        const val ARG_PHONE="ARG_PHONE"
    }
}
