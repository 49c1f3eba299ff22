/*
 * Copies into a new list the records whose timestamp is at or above a threshold, leaving the input
 * list unchanged.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;

import records.BaseRecord;
import records.Record;

public abstract class ListFilters {
    // Keeps the records whose timestamp is at least the given threshold.
    public static ArrayList filterAtLeast(ArrayList list, long threshold) {
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // Each element is cast to Record and then to BaseRecord, so an element of another type
            // throws ClassCastException.
            Object item = (Record) it.next();
            if (((BaseRecord) item).timestamp >= threshold) {
                arrayList.add(item);
            }
        }
        return arrayList;
    }
}
