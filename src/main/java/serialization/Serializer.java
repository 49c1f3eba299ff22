/*
 * Writes a value to an encoder and exposes the descriptor it uses.
 */
package serialization;

public interface Serializer {
    ue.Descriptor getDescriptor();

    void serialize(ve.Encoder encoder, Object value);
}
