/*
 * An abstract base that adds no members to its superclass.
 */
package serialization;

public abstract class MessageBase extends we.AbstractBase {
}
