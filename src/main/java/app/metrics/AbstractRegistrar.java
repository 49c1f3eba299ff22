package app.metrics;

/**
 * Declares no members, so subclasses inherit no state or behavior.
 */
public abstract class AbstractRegistrar {
}
