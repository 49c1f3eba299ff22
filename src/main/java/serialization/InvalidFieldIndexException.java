/*
 * Signals a field index with no known field; the int constructor builds its message from that
 * index.
 */
package serialization;

import a9.Strings;

public class InvalidFieldIndexException extends SerializationException {
    public InvalidFieldIndexException(int fieldIndex) {
        super(Strings.concat(fieldIndex, "An unknown field for index "));
    }

    public InvalidFieldIndexException(String message) {
        super(message);
    }
}
