/*
 * Adapts a ThreadPoolExecutor to ExecutorService and AutoCloseable so that a pool can be closed by
 * try-with-resources. Each ExecutorService method forwards straight to the wrapped pool, so
 * submission, shutdown and termination state live only there. close() shuts the pool down and
 * blocks until it terminates. If the waiting thread is interrupted, close() escalates to
 * shutdownNow once.
 */
package executor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class CloseableExecutorService implements ExecutorService, AutoCloseable {

    /**
     * The wrapped pool, which holds all queued and running tasks.
     */
    public final ThreadPoolExecutor executor;

    public static volatile int count = 0;
    /**
     * Ten seconds expressed in milliseconds, which is 10000.
     */
    public static final long SHUTDOWN_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(10);

    public CloseableExecutorService(ThreadPoolExecutor threadPoolExecutor) {
        this.executor = threadPoolExecutor;
    }

    @Override
    public final boolean awaitTermination(long timeout, TimeUnit timeUnit) throws InterruptedException {
        return this.executor.awaitTermination(timeout, timeUnit);
    }

    @Override
    public final void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }

    @Override
    public final boolean isShutdown() {
        return this.executor.isShutdown();
    }

    @Override
    public final boolean isTerminated() {
        return this.executor.isTerminated();
    }

    @Override
    public final void shutdown() {
        this.executor.shutdown();
    }

    @Override
    public final List shutdownNow() {
        return this.executor.shutdownNow();
    }

    public final String toString() {
        return this.executor.toString();
    }

    @Override
    public final void close() {
        if ((ExecutorService) this == ForkJoinPool.commonPool()) {
            return;
        }
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        // An already-terminated pool needs no shutdown and no wait, so a repeated close returns at
        // once.
        boolean terminated = threadPoolExecutor.isTerminated();
        if (terminated) {
            return;
        }
        // Stops new submissions while queued and running tasks run to completion.
        shutdown();
        int interrupted = 0;
        while (!terminated) {
            try {
                // Waits in one-day slices and loops until termination, so close has no overall
                // timeout.
                terminated = threadPoolExecutor.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException ignored) {
                // Only the first interrupt calls shutdownNow, which interrupts the workers; the
                // unstarted tasks it returns are discarded. Later interrupts just resume waiting.
                if (interrupted == 0) {
                    shutdownNow();
                    interrupted = 1;
                }
            }
        }
        // The interrupt was caught so that waiting could continue, so the thread's interrupt
        // status is restored before returning.
        if (interrupted != 0) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public final List invokeAll(Collection collection) throws InterruptedException {
        return this.executor.invokeAll(collection);
    }

    @Override
    public final Object invokeAny(Collection collection) throws InterruptedException, ExecutionException {
        return this.executor.invokeAny(collection);
    }

    @Override
    public final Future submit(Runnable runnable) {
        return this.executor.submit(runnable);
    }

    @Override
    public final List invokeAll(Collection collection, long timeout, TimeUnit timeUnit) throws InterruptedException {
        return this.executor.invokeAll(collection, timeout, timeUnit);
    }

    @Override
    public final Object invokeAny(Collection collection, long timeout, TimeUnit timeUnit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return this.executor.invokeAny(collection, timeout, timeUnit);
    }

    @Override
    public final Future submit(Runnable runnable, Object result) {
        return this.executor.submit(runnable, result);
    }

    @Override
    public final Future submit(Callable callable) {
        return this.executor.submit(callable);
    }
}
