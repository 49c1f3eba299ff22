package app.metrics;

/**
 * Has no state, so every instance is equal to every other and shares one constant hash code.
 */
public final class MlKitLoggingOptions {
    @Override
    public final String toString() {
        return "MLKitLoggingOptions{libraryName=vision-common, enableFirelog=true, firelogEventType=" + 1 + "}";
    }

    @Override
    public final int hashCode() {
        // This stays consistent with equals, which treats all instances as equal.
        return 1269983555;
    }

    @Override
    public final boolean equals(Object obj2) {
        if (obj2 == this) {
            return true;
        } else if (obj2 instanceof MlKitLoggingOptions) {
            return true;
        } else {
            return false;
        }
    }
}
