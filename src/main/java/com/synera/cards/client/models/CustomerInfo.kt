/*
 * Customer profile record. Its String fields are all preset to "" in init, so reads never hit an
 * uninitialized lateinit. The Birthday, stored in the field named data, keeps day, month and year
 * as separate strings.
 */
package com.synera.cards.client.models

class CustomerInfo {

    lateinit var uid: String
    lateinit var name: String
    /**
     * Starts null, unlike the string fields.
     */
    var data: Birthday? = null
    lateinit var mail: String
    lateinit var fname: String
    lateinit var lname: String
    lateinit var address: String
    lateinit var tel: String
    lateinit var gender: String
    lateinit var social: String

    init {
        uid = ""
        name = ""
        mail = ""
        fname = ""
        lname = ""
        address = ""
        tel = ""
        gender = ""
        social = ""
    }

    class Birthday{

        lateinit var day: String
        lateinit var month: String
        lateinit var year: String

        init {
            day   = ""
            month = ""
            year  = ""
        }
    }
}
