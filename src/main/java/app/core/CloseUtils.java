/*
 * Closes a resource while keeping any exception already in flight, and rethrows whatever escapes,
 * checked or not, without wrapping it.
 */
package app.core;

import app.errors.ExceptionUtils;
import java.io.Closeable;

public abstract class CloseUtils {
    public static final void closeSuppressed(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                // With no prior cause, a close failure propagates. With a prior cause, the close
                // failure is attached to it as suppressed, so the original exception stays the
                // primary one.
                if (cause == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable closeFailure) {
                    ExceptionUtils.addSuppressed(cause, closeFailure);
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
