package com.synera.cards.client.models

import java.util.ArrayList

/**
 * Response model for the bookable activities of a card (get_activities/). String fields start as
 * empty strings; list and paging stay null when absent.
 */
class BookingActivityResponse {

    lateinit var code : String
    lateinit var msg : String
    var data : ArrayList<DataModel>? = null
    var paging : BookingSlotResponse.PagingModel? = null
    lateinit var pages: String

    init {
        code = ""
        msg = ""
        pages = ""
    }

    /**
     * One activity; its activity_id is what get_slots/ takes.
     */
    class DataModel {
        lateinit var activity_id : String
        lateinit var activity_name : String
        lateinit var description : String
        lateinit var image : String

        init {
            activity_id = ""
            activity_name = ""
            description = ""
            image = ""
        }
    }
}
