/*
 * Immutable load state that pairs a Status with an optional message. The private constructor
 * allows only LOADED, LOADING or error(msg).
 */
package com.synera.cards.client.models

data class NetworkState private constructor(val status: Status, val msg: String? = null) {

    companion object {
        @JvmField
        val LOADED = NetworkState(Status.SUCCESS)
        @JvmField
        val LOADING = NetworkState(Status.RUNNING)
        @JvmStatic
        fun error(msg: String?) = NetworkState(Status.FAILED, msg)
    }

    override fun toString(): String {
        // A null msg concatenates as "null", so LOADED prints "SUCCESS null".
        return (status.toString()+" "+msg) ?: ""
    }
}
