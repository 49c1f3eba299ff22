/*
 * Pairs a PageValue with a long timestamp, both fixed at construction.
 */
package app.model;

public final class Timestamped {
    public final long timestamp;
    public final PageValue value;

    public Timestamped(long timestamp, PageValue value) {
        this.timestamp = timestamp;
        this.value = value;
    }
}
