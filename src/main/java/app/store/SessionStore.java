package app.store;

/** A session store that is opened and then prepared before use (see app.session.SessionWrapper). */
public interface SessionStore {
    void open();

    void prepare();
}
