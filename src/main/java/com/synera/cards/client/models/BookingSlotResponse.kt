/*
 * Models a booking-slot reply. It holds a code and message, a list of slot records, paging links,
 * a pages string, booking-range strings and per-weekday opening hours. SlotOneResponse has the
 * same code and message shape but carries a single slot. Every String field starts as "" from an
 * init block. Every nullable list or nested object starts as null.
 */
package com.synera.cards.client.models

import java.util.ArrayList

class BookingSlotResponse {

    lateinit var code : String
    lateinit var msg : String
    var user: CustomerInfo? = null
    var data : ArrayList<DataModel>? = null
    var paging : PagingModel? = null
    lateinit var pages: String
    var booking_range : ArrayList<String>? = null
    var opening_hours : OpeningHours? = null


    /**
     * The lateinit fields get empty strings here, so reading them before any other assignment
     * returns "" and does not throw UninitializedPropertyAccessException.
     */
    init {
        code = ""
        msg = ""
        pages = ""
    }


    /**
     * One bookable slot. All thirteen fields are Strings, including times, duration and limit_no,
     * so callers must convert any numbers themselves.
     */
    class DataModel{

        lateinit var slot_id : String
        lateinit var activity_id : String
        lateinit var activity_name : String
        lateinit var staff_name : String
        lateinit var card_id : String
        lateinit var description : String
        lateinit var start_time : String
        lateinit var end_time : String
        lateinit var duration : String
        lateinit var weekdays: String
        lateinit var limit_no : String
        lateinit var status : String
        lateinit var image : String

        init {
            slot_id = ""
            activity_id = ""
            activity_name = ""
            staff_name = ""
            card_id = ""
            description = ""
            start_time = ""
            end_time = ""
            duration = ""
            weekdays = ""
            limit_no = ""
            status = ""
            image = ""
        }
    }

    class PagingModel {
        lateinit var first : String
        lateinit var previous : String
        /**
         * count is the only numeric paging field and defaults to 0. The four link fields default
         * to "".
         */
        var count = 0
        lateinit var next : String
        lateinit var last : String

        init{
            first = ""
            previous = ""
            next = ""
            last = ""
        }
    }

    /**
     * Each weekday holds an optional array of strings. A day stays null until an array is assigned
     * to it.
     */
    class OpeningHours{
        var MON : Array<String>? = null
        var TUE : Array<String>? = null
        var WED : Array<String>? = null
        var THU : Array<String>? = null
        var FRI : Array<String>? = null
        var SAT : Array<String>? = null
        var SUN : Array<String>? = null
    }


    /**
     * Wraps exactly one DataModel rather than a list, and data stays null until assigned.
     */
    class SlotOneResponse {
        lateinit var code : String
        lateinit var msg : String
        var data : DataModel? = null

        init {
            code = ""
            msg = ""
        }
    }
}
