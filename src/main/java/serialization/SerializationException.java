/*
 * An unchecked serialization failure, usable with or without a cause, that extends
 * IllegalArgumentException.
 */
package serialization;

public class SerializationException extends IllegalArgumentException {
    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
