/*
 * Combines Serializer and Deserializer for types handled in both directions.
 */
package serialization;

public interface Codec extends Serializer, Deserializer {
}
