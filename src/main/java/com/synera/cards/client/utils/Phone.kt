/*
 * Builds display strings about the device from Build fields and from the Bluetooth adapter name.
 */
package com.synera.cards.client.utils

import android.bluetooth.BluetoothAdapter
import android.os.Build

object Phone {
    /**
     * Upper-cases only the first character and leaves the rest as it is; null or empty input
     * returns "".
     */
    fun capitalize(s: String?): String {
        if (s == null || s.length == 0) {
            return ""
        }
        val first = s[0]
        return if (Character.isUpperCase(first)) {
            s
        } else Character.toUpperCase(first).toString() + s.substring(1)
    }

    val deviceName: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // The check is case-sensitive: manufacturer "acme" with model "acme X1" gives "Acme
            // X1", while model "Z5" gives "Acme Z5".
            var detail = if ((model.startsWith(manufacturer))) capitalize(model) else Phone.capitalize(
                    manufacturer
            ) + " " + model
            val device = Build.DEVICE
            // The device code is appended only while the two lengths together stay under 47, e.g.
            // "Acme Z5(z5x)".
            if (device != null && detail.length + device.length < 47) {
                detail = "$detail($device)"
            }
            return detail
        }
    val deviceOS: String
        get() = Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")"
    val deviceUserName: String
        get() {
            // Stays "Unknown" when there is no adapter, its name is null, or any exception is
            // thrown.
            var name = "Unknown"
            try {
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                bluetoothAdapter?.let {
                    name = it.name ?: "Unknown"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return name
        }
}
