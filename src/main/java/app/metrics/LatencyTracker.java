package app.metrics;

import android.os.SystemClock;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Locale;

/**
 * Collects latency samples in microseconds since boot. It keeps a running min and max, reports
 * every 50 samples and resets every 500.
 */
public class LatencyTracker implements Closeable {
    public static final HashMap registry = new HashMap();

    /**
     * Integer bounds act as sentinels, so the first sample always replaces both values.
     */
    public long minValue = Integer.MAX_VALUE;
    public long maxValue = Integer.MIN_VALUE;
    public long startTime;
    public int sampleCount;
    public long lastSampleTime;

    public LatencyTracker(String label) {
    }

    public void start() {
        // A startTime of 0 means not started; close() depends on that.
        this.startTime = SystemClock.elapsedRealtimeNanos() / 1000;
    }

    public void addSample(long y) {
        long now = SystemClock.elapsedRealtimeNanos() / 1000;
        long last = this.lastSampleTime;
        if (last != 0) {
            long diff = now - last;
            // Start over after a gap of at least one second (times are in microseconds)
            if (diff >= 60000000 / 60) {
                this.sampleCount = 0;
                this.startTime = 0L;
                this.minValue = Integer.MAX_VALUE;
                this.maxValue = Integer.MIN_VALUE;
            }
        }
        this.lastSampleTime = now;

        this.sampleCount += 1;
        this.minValue = Math.min(this.minValue, y);
        this.maxValue = Math.max(this.maxValue, y);
        // This fires at 50, 100, ..., 450; at 500 it fires and then the counters reset.
        if (this.sampleCount % 50 == 0) {
            Locale locale = Locale.US;
            PerformanceLog.report();
        }
        // Periodic reset so min and max reflect only the last 500 samples.
        if (this.sampleCount % 500 == 0) {
            this.sampleCount = 0;
            this.startTime = 0L;
            this.minValue = Integer.MAX_VALUE;
            this.maxValue = Integer.MIN_VALUE;
        }
    }

    public void recordSince(long x) {
        // x must be on the same microsecond clock as start().
        addSample(SystemClock.elapsedRealtimeNanos() / 1000 - x);
    }

    @Override
    public void close() {
        long j = this.startTime;
        if (j == 0) {
            throw new IllegalStateException("Did you forget to call start()?");
        }
        // Records the time elapsed since start() as one sample.
        recordSince(j);
    }
}
