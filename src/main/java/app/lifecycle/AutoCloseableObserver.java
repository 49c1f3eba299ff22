/*
 * Combines Closeable, a lifecycle observer and Releasable so that close() runs when the observed
 * lifecycle reaches ON_DESTROY.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.Closeable;

import release.Releasable;

public interface AutoCloseableObserver extends Closeable, LifecycleObserver, Releasable {
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();
}
