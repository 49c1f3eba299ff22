// Stand-in for the Solvilix payment SDK (co.solvilix.android), which no registry serves: the
// callback of Client.send, called on the main thread.
package co.solvilix.android.api;

public interface RequestListener<T> {
    void onRequestSucceed(T model);

    void onRequestFailed(Throwable throwable);
}
