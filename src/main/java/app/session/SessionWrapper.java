/*
 * Takes a SessionStore and calls open, then prepare, on it during construction.
 */
package app.session;

import app.store.SessionStore;

/**
 * Wrapper for {@link SessionStore}.
 */
public final class SessionWrapper {

    public final SessionStore session;

    public SessionWrapper(SessionStore session) {
        this.session = session;
        session.open();
        session.prepare();
    }
}
