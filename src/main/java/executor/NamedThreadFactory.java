/*
 * Creates worker threads named from a fixed prefix and a shared counter, wrapping each runnable
 * before it reaches the thread. The counter is atomic, so concurrent newThread calls never get the
 * same number.
 */
package executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import k4.LogoutCleanupThread;

import n5.CheckoutFragment;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadPriority priority;
    public final boolean daemon;
    public final String prefix;
    public final DefaultThreadFactory policy;
    public final AtomicInteger threadCounter = new AtomicInteger();

    public NamedThreadFactory(DefaultThreadFactory defaultThreadFactory, String prefix, boolean daemon) {
        this.policy = defaultThreadFactory;
        this.prefix = prefix;
        this.priority = ThreadPriority.DEFAULT;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Runnable trackedRunnable = new CheckoutFragment(14, this, runnable);
        this.policy.getClass();
        Thread thread = new LogoutCleanupThread(trackedRunnable);
        // With prefix "disk", the first threads are named glide-disk-thread-0 and then
        // glide-disk-thread-1.
        thread.setName("glide-" + this.prefix + "-thread-" + this.threadCounter.getAndIncrement());
        return thread;
    }
}
