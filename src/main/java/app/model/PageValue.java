package app.model;

/** A value cached for a page, kept with its timestamp (see Timestamped). */
public interface PageValue {
}
