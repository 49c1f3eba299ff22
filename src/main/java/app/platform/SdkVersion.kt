package app.platform

import android.os.Build

/** The platform's SDK level, or null where android.os.Build is not there (plain JVM). */
object SdkVersion {
    @JvmStatic
    val sdkInt: Int? = try {
        Build.VERSION.SDK_INT
    } catch (e: Throwable) {
        null
    }
}
