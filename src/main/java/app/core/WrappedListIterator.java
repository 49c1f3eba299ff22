/*
 * ListIterator over a WrappedList that calls validateIterator before forwarding each operation to
 * the delegate list iterator. When add puts the first element into an empty list, it also calls
 * addToMapIfEmpty on the parent.
 */
package app.core;

import java.util.List;
import java.util.ListIterator;

public final class WrappedListIterator extends WrappedIterator implements ListIterator {

    public final WrappedList parentList;

    public WrappedListIterator(WrappedList wrappedList) {
        super(wrappedList);
        this.parentList = wrappedList;
    }

    public WrappedListIterator(WrappedList wrappedList, int index) {
        // The delegate starts at index in the parent's delegate list; per List.listIterator, an
        // index outside 0 to size throws IndexOutOfBoundsException.
        super(wrappedList, ((List) wrappedList.delegate).listIterator(index));
        this.parentList = wrappedList;
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        WrappedList wrappedList = this.parentList;
        // Emptiness is read before the add, because afterwards the change from empty to non-empty
        // could no longer be seen.
        boolean isEmpty = wrappedList.isEmpty();
        validateIterator();
        ((ListIterator) this.delegateIterator).add(obj);
        if (isEmpty) {
            wrappedList.addToMapIfEmpty();
        }
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        validateIterator();
        return ((ListIterator) this.delegateIterator).hasPrevious();
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        validateIterator();
        return ((ListIterator) this.delegateIterator).nextIndex();
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        validateIterator();
        return ((ListIterator) this.delegateIterator).previous();
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        validateIterator();
        return ((ListIterator) this.delegateIterator).previousIndex();
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        // set keeps the size unchanged, so unlike add it needs no addToMapIfEmpty call.
        validateIterator();
        ((ListIterator) this.delegateIterator).set(obj);
    }
}
