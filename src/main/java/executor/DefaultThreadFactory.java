package executor;

import java.util.concurrent.ThreadFactory;

import k4.LogoutCleanupThread;

/**
 * Every thread is a LogoutCleanupThread wrapping the runnable as given.
 */
public final class DefaultThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new LogoutCleanupThread(runnable);
    }
}
