/*
 * Callback for an operation's completion and for its error, warning and notice messages.
 */
package app.cards;

public interface StatusListener {
    void onDone();
    void onError(String message);
    void onWarning(String message);
    void onNotice(String message);
}
