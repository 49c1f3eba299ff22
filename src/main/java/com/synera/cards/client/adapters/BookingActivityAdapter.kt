/*
 * Shows booking appointments as cards. onCreateViewHolder inflates item_booking_appointments, and
 * its ViewHolder looks up the views once. onBindViewHolder then fills them from the Booking at
 * that position, using BookingUtils for the status text and icon and DateGet for the day, month
 * and time span. Each card's click goes to an OnBookingClickListener built for that card's
 * Booking.
 */
package com.synera.cards.client.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.synera.cards.client.R
import com.synera.cards.client.models.BookingAppointmentResponse
import com.synera.cards.client.utils.BookingUtils
import com.synera.cards.client.utils.DateGet
import com.synera.cards.client.utils.Utils

class BookingActivityAdapter(val bookingList : ArrayList<Booking>)
    : RecyclerView.Adapter<BookingActivityAdapter.ViewHolder>(){

    /**
     * Each findViewById result is forced with !!, so a layout that lacks one of these ids throws
     * when the holder is created, not when it is bound.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemAppoint: CardView = itemView.findViewById<CardView>(R.id.itemAppoint)!!
        val tvDateNo: TextView = itemView.findViewById<TextView>(R.id.tv_number_date)!!
        val tvMonth: TextView = itemView.findViewById<TextView>(R.id.tv_month)!!
        val tvActivityName: TextView = itemView.findViewById<TextView>(R.id.tv_activity_name)!!
        val tvManagerName: TextView = itemView.findViewById<TextView>(R.id.tv_manager_name)!!
        val tvStatus: TextView = itemView.findViewById<TextView>(R.id.tv_status)!!
        val imgvStatus: ImageView = itemView.findViewById<ImageView>(R.id.imgv_status)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_booking_appointments, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val booking: Booking = bookingList.get(position)
        val (textStatus, drawableID) = BookingUtils().getFullTextStatusAndDrawableID(booking.appointment.status)
        // start_time is multiplied by 1000 before it goes to getDateModel, while
        // getStringTimeBetWeen below takes start_time and end_time as they are.
        val dateModel = DateGet().getDateModel(booking.appointment.start_time * 1000)
        holder.tvDateNo.text = dateModel.dateDay.toString()
        holder.tvMonth.text = dateModel.dateMonthNameAbbreviation
        holder.tvActivityName.text = Utils().getTextDefault(booking.appointment.activity_name, "Undefined")
        holder.tvManagerName.text =  DateGet().getStringTimeBetWeen(booking.appointment.start_time, booking.appointment.end_time)
        holder.tvStatus.text = textStatus
        holder.imgvStatus.setImageResource(drawableID)

        // A new listener is set on every bind, so a recycled card always acts on the booking it
        // currently shows.
        holder.itemAppoint.setOnClickListener(OnBookingClickListener(booking, 10))

    }

    override fun getItemCount() = bookingList.size

    /**
     * One row's data: the appointment drives every bound view, while context, cardId and filter
     * travel with the whole Booking into the click listener.
     */
    data class Booking(
        var context: Context,
        val appointment: BookingAppointmentResponse.DataModel,
        val cardId : String,
        val filter: String
    )

}
