/*
 * Mutable holder pairing an int sequence number with a Date timestamp; they start as 0 and null.
 */
package app.cache;

import java.util.Date;

public final class StampedValue {
    public int sequence;
    public Date timestamp;
}
