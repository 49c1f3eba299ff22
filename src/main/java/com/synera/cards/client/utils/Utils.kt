/*
 * Prepends Host.url_no to image paths and substitutes a default for null text.
 */
package com.synera.cards.client.utils

import android.content.Context

class Utils {
    fun getFullImagePath(context: Context, imagePath: String): String {
        return "${Host.url_no}$imagePath"
    }

    fun getTextDefault(text: String?, textDefault: String): String = text ?: textDefault
}
