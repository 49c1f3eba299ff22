package app.model;

/** The key a page of items was loaded with (see PageInfo). */
public interface PageKey {
}
