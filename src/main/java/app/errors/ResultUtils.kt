/*
 * Wraps throwables in Failure and rethrows a Failure's throwable; any other value, null included,
 * is ignored.
 */
package app.errors

import app.core.Failure

object ResultUtils {

    @JvmStatic
    fun failure(exception: Throwable): Failure =
        Failure(exception)

    @JvmStatic
    fun throwOnFailure(exception: Any?) {
        if (exception is Failure) throw exception.exception
    }
}
