package app.listeners;

/**
 * Mutable holder for a count, a limit and a text value.
 */
public final class ValueHolder {
    public int count;
    public int limit;
    public String text;
}
