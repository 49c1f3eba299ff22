/*
 * Reads a value from a decoder and exposes the descriptor it uses.
 */
package serialization;

public interface Deserializer {
    ue.Descriptor getDescriptor();

    Object deserialize(ve.Decoder decoder);
}
