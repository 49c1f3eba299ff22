/*
 * Declares the booking endpoints as Retrofit GET requests, from listing activities and slots to
 * fetching, creating, updating and cancelling appointments. Every method sends token, uuid and
 * card_id, and all other values, including contact and remark text, go in the query string. Each
 * method only builds a Call. Nothing is sent until the caller executes or enqueues it, and the
 * body is then converted into the declared response type.
 */
package com.synera.cards.client.interfaces

import com.synera.cards.client.models.BookingActivityResponse
import com.synera.cards.client.models.BookingAppointmentResponse
import com.synera.cards.client.models.BookingSlotResponse
import com.synera.cards.client.models.ResultResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiBookingInterface {
    /**
     * A path that starts with a slash is resolved against the host of Retrofit's base URL and
     * replaces any path the base URL carries; the same holds for every endpoint here.
     */
    @GET("/privateapi/booking/get_activities/")
    fun getBookingActivity(
        @Query("token") token: String,
        @Query("uuid") uuid: String,
        @Query("card_id") card_id: String,
        @Query("offset") offset: String
    ): Call<BookingActivityResponse>

    /**
     * Slots are listed per activity, and offset is sent as text, so the caller must convert
     * numeric paging values to strings.
     */
    @GET("/privateapi/booking/get_slots/")
    fun getBookingSlots(
        @Query("token") token: String,
        @Query("uuid") uuid: String,
        @Query("card_id") card_id: String,
        @Query("activity_id") activity_id: String,
        @Query("offset") offset: String
    ): Call<BookingSlotResponse>

    /**
     * Returns the nested SlotOneResponse type for a single slot, unlike the list type that
     * getBookingSlots returns.
     */
    @GET("/privateapi/booking/get_slot/")
    fun getBookingSlot(
        @Query("token") token: String,
        @Query("uuid") uuid: String,
        @Query("card_id") card_id: String,
        @Query("slot_id") slot_id: String
    ): Call<BookingSlotResponse.SlotOneResponse>

    @GET("/privateapi/booking/get_appointments/")
    fun getBookingAppointments(
        @Query("token") token: String,
        @Query("uuid") uuid: String,
        @Query("card_id") card_id: String,
        @Query("status") status: String,
        @Query("filter") filter: String,
        @Query("offset") offset: String
    ): Call<BookingAppointmentResponse>

    @GET("/privateapi/booking/get_appointment/")
    fun getBookingAppointment(
        @Query("token") token: String,
        @Query("uuid") uuid: String,
        @Query("card_id") card_id: String,
        @Query("appointment_id") appointment_id: String
    ): Call<BookingAppointmentResponse.ResponseOne>

    /**
     * Cancels by appointment id and returns the generic ResultResponse that create and update also
     * use.
     */
    @GET("/privateapi/booking/cancel_appointment/")
    fun removeAppointment(
        @Query("token") token: String,
        @Query("uuid") uuid: String,
        @Query("card_id") card_id: String,
        @Query("appointment_id") appointment_id: String
    ): Call<ResultResponse>

    @GET("/privateapi/booking/create_appointment/")
    fun createAppointment(
        @Query("token") token: String,
        @Query("uuid") uuid: String,
        @Query("card_id") card_id: String,
        @Query("slot_id") slot_id: String,
        @Query("contact") contact: String,
        @Query("remark") remark: String,
        @Query("start") start: String,
        @Query("end") end: String,
        @Query("update_by") update_by: String
    ): Call<ResultResponse>

    /**
     * Sends the same fields as createAppointment plus appointment_id, which selects the
     * appointment to change.
     */
    @GET("/privateapi/booking/update_appointment/")
    fun updateAppointment(
        @Query("token") token: String,
        @Query("uuid") uuid: String,
        @Query("card_id") card_id: String,
        @Query("slot_id") slot_id: String,
        @Query("contact") contact: String,
        @Query("remark") remark: String,
        @Query("start") start: String,
        @Query("end") end: String,
        @Query("update_by") update_by: String,
        @Query("appointment_id") appointment_id: String
    ): Call<ResultResponse>

}
