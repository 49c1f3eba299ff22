/*
 * Downloads an image from a URL on a background thread, then shows the decoded bitmap in the
 * ImageView passed to the constructor.
 */
package com.synera.cards.client.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.util.Log
import android.widget.ImageView
import java.io.InputStream
import java.net.URL

class DownloadImageTask(bmImage: ImageView) : AsyncTask<String, Void, Bitmap>() {
    var bmImage: ImageView? = null

    /**
     * Uses only the first argument; any exception, such as a malformed URL or a failed connection,
     * is logged and gives a null result.
     */
    override fun doInBackground(vararg params: String): Bitmap? {
        val imageUrl: String = params.get(0)
        var bitmap: Bitmap? = null
        try {
            val stream: InputStream = URL(imageUrl).openStream()
            bitmap = BitmapFactory.decodeStream(stream)
        } catch (e: Exception) {
            Log.e("Error", e.message ?: "")
            e.printStackTrace()
        }
        return bitmap
    }

    override fun onPostExecute(result: Bitmap?) {
        // A null result from a failed download clears the image shown.
        bmImage!!.setImageBitmap(result)
    }

    init {
        this.bmImage = bmImage
    }
}
