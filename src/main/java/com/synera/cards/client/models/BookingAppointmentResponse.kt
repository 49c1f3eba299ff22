package com.synera.cards.client.models

import java.util.ArrayList

/**
 * Response model for booking appointments (get_appointments/), with the single-appointment
 * variant (get_appointment/) nested. String fields start as empty strings and times are unix
 * seconds, as the adapters read them.
 */
class BookingAppointmentResponse {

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
     * One appointment of the member. start_time and end_time are unix seconds.
     */
    class DataModel {
        lateinit var appointment_id : String
        lateinit var slot_id : String
        var activity_name : String? = null
        lateinit var contact : String
        lateinit var remark : String
        var start_time : Long = 0
        var end_time : Long = 0
        lateinit var status : String

        init {
            appointment_id = ""
            slot_id = ""
            contact = ""
            remark = ""
            status = ""
        }
    }

    /**
     * Single-appointment variant of the response, sharing DataModel.
     */
    class ResponseOne {
        lateinit var code : String
        lateinit var msg : String
        var data : DataModel? = null

        init {
            code = ""
            msg = ""
        }
    }
}
