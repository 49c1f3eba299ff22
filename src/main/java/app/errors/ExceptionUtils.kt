/*
 * Turns an exception's stack trace into a string, and attaches one throwable to another as
 * suppressed, either directly or through reflection depending on the platform level.
 */
package app.errors

import app.platform.SdkVersion
import app.reflect.SegmentData
import java.io.PrintWriter
import java.io.StringWriter

object ExceptionUtils {
    @JvmStatic
    fun stackTraceToString(e: Exception): String {
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        e.printStackTrace(printWriter)
        printWriter.flush()
        return writer.toString()
    }

    @JvmStatic
    fun addSuppressed(e: Throwable, exception: Throwable) {
        // Adding a throwable to itself is skipped, since Throwable.addSuppressed rejects
        // self-suppression; a null level is treated as 19 or higher.
        when {
            e === exception -> Unit
            SdkVersion.sdkInt.let { it == null || it >= 19 } -> e.addSuppressed(exception)
            // Below API 19 the suppressed exception is added through reflection, when available
            else -> SegmentData.addSuppressedMethod?.invoke(e, exception)
        }
    }
}
