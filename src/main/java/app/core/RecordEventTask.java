/*
 * Adds one timestamp under a key to the aggregator's pending buckets for the aggregated
 * barcode-detection event type. If that type is then due, it records the dispatch time and submits
 * a DispatchTask to TaskExecutor. Runs that share one aggregator read and write its
 * pendingRequests and lastRequestTimes maps.
 */
package app.core;

import android.os.SystemClock;

import app.exec.TaskExecutor;
import app.media.ImageProxy2;
import app.tasks.DispatchTask;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class RecordEventTask implements Runnable {

    public final ThrottledBarcodeDetector aggregator;
    public final EventKey eventKey;
    public final long eventTimeMillis;
    public final ImageProxy2 listener;

    public RecordEventTask(ThrottledBarcodeDetector aggregator, EventKey eventKey, long eventTimeMillis, ImageProxy2 listener) {
        EventType defaultType = EventType.UNKNOWN_EVENT;
        this.aggregator = aggregator;
        this.eventKey = eventKey;
        this.eventTimeMillis = eventTimeMillis;
        this.listener = listener;
    }

    @Override
    public final void run() {
        HashMap hashMap;

        EventType eventType = EventType.AGGREGATED_ON_DEVICE_BARCODE_DETECTION;
        ThrottledBarcodeDetector aggregator = this.aggregator;

        hashMap = aggregator.pendingRequests;
        // The buckets for the event type are created on first use.
        if (!hashMap.containsKey(eventType)) {
            hashMap.put(eventType, new EventBuckets());
        }
        EventBuckets multimap = (EventBuckets) hashMap.get(eventType);
        Long valueOf = this.eventTimeMillis;
        EventTimestampMap map = multimap.timestamps;
        EventKey key = this.eventKey;
        Collection collection = (Collection) map.get(key);

        if (collection == null) {
            // A new key gets an ArrayList with initial capacity 3 that holds this timestamp. Later
            // times for the same key, duplicates included, are added to the same collection.
            collection = new ArrayList<Long>(3);
            if (!collection.add(valueOf)) {
                throw new AssertionError("New Collection violated the Collection spec");
            }
            map.put(key, collection);
        } else {
            collection.add(valueOf);
        }
        // elapsedRealtime counts since boot and ignores wall-clock changes, so the due check is
        // measured on it rather than on the event time.
        long elapsedRealtime = SystemClock.elapsedRealtime();

        if (!aggregator.isDue(eventType, elapsedRealtime)) {
            return;
        }

        // Record the time of this dispatch for the event type.
        aggregator.lastRequestTimes.put(eventType, elapsedRealtime);

        DispatchTask dispatchTask = new DispatchTask(aggregator, this.listener);
        TaskExecutor.INSTANCE.execute(dispatchTask);
    }
}
