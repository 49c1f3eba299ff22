/*
 * Lists bookable slots, each with a name, an image and two buttons. One ImageBackgroundDownloader,
 * made from the adapter's context, loads the image of every bound row. Both buttons get a
 * BookingSlotClickListener holding this adapter and the slot, told apart by 0 for detail and 1 for
 * join. setIntentPut copies a slot's fields into Intent extras under ARG_ keys.
 */
package com.synera.cards.client.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.synera.cards.client.R
import com.synera.cards.client.models.BookingSlotResponse
import com.synera.cards.client.utils.ImageBackgroundDownloader
import com.synera.cards.client.utils.Utils
import android.view.View

class BookingSlotAdapter(val bookingList : List<BookingSlotResponse.DataModel>, val context: Context)
    : RecyclerView.Adapter<BookingSlotAdapter.ViewHolder>(){

    var im : ImageBackgroundDownloader = ImageBackgroundDownloader(context)


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageSlot: ImageView = itemView.findViewById<ImageView>(R.id.imageSlot)!!
        val tvSlotName: TextView = itemView.findViewById<TextView>(R.id.tvSlotName)!!
        val btSlotJoin: TextView = itemView.findViewById<TextView>(R.id.btSlotJoin)!!
        val btSlotDetail: TextView = itemView.findViewById<TextView>(R.id.btSlotDetail)!!

        val cardId = -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_booking_slot, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val slotData =  bookingList.get(position)
        holder.tvSlotName.text = slotData.activity_name

        im.loadDrawable(Utils().getFullImagePath(context, slotData.image),
            holder.imageSlot, null, 0, 0)

        // Listeners are replaced on every bind, so a recycled row's buttons act on the slot now at
        // this position.
        holder.btSlotDetail.setOnClickListener(BookingSlotClickListener(this, slotData, 0))
        holder.btSlotJoin.setOnClickListener(BookingSlotClickListener(this, slotData, 1))
    }

    fun setIntentPut(intentObject: Intent, slotResponse : BookingSlotResponse.DataModel){
        intentObject.putExtra("ARG_ACTIVITY_NAME", slotResponse.activity_name)
        // The !! on card_id, slot_id and duration throws when one of them is null, leaving only
        // the extras already put in the intent.
        intentObject.putExtra("ARG_CARD_ID", slotResponse.card_id!!.toInt())
        intentObject.putExtra("ARG_SLOT_ID", slotResponse.slot_id!!.toInt())
        intentObject.putExtra("ARG_START_TIME", slotResponse.start_time)
        intentObject.putExtra("ARG_END_TIME", slotResponse.end_time)
        intentObject.putExtra("ARG_DURATION", slotResponse.duration!!.toInt())
        intentObject.putExtra("ARG_ARRAY_INT_DAY", slotResponse.weekdays)
        // The path is built with the same getFullImagePath call as in onBindViewHolder, so this
        // extra matches the image shown in the row.
        intentObject.putExtra("ARG_FULL_PATH_IMAGE", Utils().getFullImagePath(context, slotResponse.image))
    }

    override fun getItemCount() = bookingList.size
}
