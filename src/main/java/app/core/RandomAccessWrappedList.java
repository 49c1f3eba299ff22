/*
 * WrappedList that also implements the RandomAccess marker; its constructor passes every argument
 * unchanged to the superclass.
 */
package app.core;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessWrappedList extends WrappedList implements RandomAccess {
    public RandomAccessWrappedList(EventBuckets buckets, Object obj, List list, WrappedList wrappedList) {
        super(buckets, obj, list, wrappedList);
    }
}
