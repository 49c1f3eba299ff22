package app.reflect

import java.lang.reflect.Method

/** Throwable.addSuppressed, looked up by reflection for platforms that may lack it. */
object SegmentData {
    @JvmStatic
    val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
        it.name == "addSuppressed" && it.parameterTypes.contentEquals(arrayOf(Throwable::class.java))
    }
}
