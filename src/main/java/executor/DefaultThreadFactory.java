package executor;

import java.util.concurrent.ThreadFactory;

/**
 * Every thread is a plain Thread wrapping the runnable as given.
 */
public final class DefaultThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable);
    }
}
