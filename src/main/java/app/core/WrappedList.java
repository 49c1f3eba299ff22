/*
 * Presents one key's values in an EventBuckets multimap as a List whose reads and writes pass to
 * the delegate collection. The key's entry in multimap.map is kept in step with emptiness: writes
 * that turn the list from empty to non-empty put the root delegate back, and writes that leave it
 * empty remove the key. Sublists point at the root wrapper as ancestor and route these updates
 * through it. Most operations first call refreshIfEmpty, which either adopts a collection stored
 * for the key elsewhere or, for a sublist, throws ConcurrentModificationException if the root's
 * delegate was swapped.
 */
package app.core;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public class WrappedList extends AbstractCollection implements List {

    /**
     * Null for a top-level list; for a sublist it is always the root wrapper, and ancestorDelegate
     * snapshots that root's delegate at construction for the swap check.
     */
    public final WrappedList ancestor;
    public final Collection ancestorDelegate;
    /**
     * listMultimap and multimap are assigned the same object; sublists are built from
     * listMultimap, map updates use multimap.
     */
    public final EventBuckets listMultimap;
    public final EventBuckets multimap;

    public WrappedList(
            EventBuckets multimap, Object key, List delegate, WrappedList ancestor) {
        this.listMultimap = multimap;
        this.multimap = multimap;
        this.key = key;
        this.delegate = delegate;
        this.ancestor = ancestor;
        this.ancestorDelegate = (ancestor == null) ? null : ancestor.delegate;
    }

    /**
     * Not final because refreshIfEmpty may replace it with the collection currently stored under
     * key.
     */
    public Collection delegate;
    public final Object key;

    @Override
    public final void clear() {
        // size refreshes first; an already empty list returns early so the map is left untouched.
        int oldSize = size();
        if (oldSize == 0) {
            return;
        }
        delegate.clear();
        removeFromMapIfEmpty();
    }

    @Override
    public final boolean contains(Object o) {
        refreshIfEmpty();
        return delegate.contains(o);
    }

    @Override
    public final boolean containsAll(Collection c) {
        refreshIfEmpty();
        return delegate.containsAll(c);
    }

    /**
     * Only the root stores its own delegate under key, so a sublist's view collection never
     * becomes the map value.
     */
    public final void addToMapIfEmpty() {
        if (ancestor != null) {
            ancestor.addToMapIfEmpty();
            return;
        }
        multimap
                .map
                .put(key, delegate);
    }

    @Override
    public final boolean equals(Object object) {
        // Apart from identity, equality is the delegate's, so this list equals any List holding
        // the same elements in the same order.
        if (object == this) {
            return true;
        }
        refreshIfEmpty();
        return delegate.equals(object);
    }

    @Override
    public final Object get(int index) {
        refreshIfEmpty();
        return ((List) delegate).get(index);
    }

    @Override
    public final int hashCode() {
        refreshIfEmpty();
        return delegate.hashCode();
    }

    @Override
    public final int indexOf(Object o) {
        refreshIfEmpty();
        return ((List) delegate).indexOf(o);
    }

    @Override
    public final Iterator iterator() {
        refreshIfEmpty();
        return new WrappedIterator(this);
    }

    @Override
    public final ListIterator listIterator() {
        refreshIfEmpty();
        return new WrappedListIterator(this);
    }

    @Override
    public final ListIterator listIterator(int index) {
        refreshIfEmpty();
        return new WrappedListIterator(this, index);
    }

    @Override
    public final Object remove(int index) {
        refreshIfEmpty();
        // Called after every successful removal; removeFromMapIfEmpty drops the key only if the
        // list is now empty.
        Object value = ((List) delegate).remove(index);
        removeFromMapIfEmpty();
        return value;
    }

    @Override
    public final boolean remove(Object o) {
        refreshIfEmpty();
        boolean changed = delegate.remove(o);
        if (changed) {
            removeFromMapIfEmpty();
        }
        return changed;
    }

    /**
     * A sublist defers to the root, so emptying a sublist removes the key only when the whole root
     * list has become empty.
     */
    public final void removeFromMapIfEmpty() {
        if (ancestor != null) {
            ancestor.removeFromMapIfEmpty();
        } else if (delegate.isEmpty()) {
            multimap.map.remove(key);
        }
    }

    @Override
    public final boolean add(Object value) {
        refreshIfEmpty();
        // wasEmpty is captured before adding so only the empty-to-non-empty transition
        // re-registers the key: adding "a" to an empty list gives wasEmpty true and changed true,
        // then map.put(key, delegate).
        boolean wasEmpty = delegate.isEmpty();
        boolean changed = delegate.add(value);
        if (changed && wasEmpty) {
            addToMapIfEmpty();
        }
        return changed;
    }

    @Override
    public final boolean addAll(Collection c) {
        if (c.isEmpty()) {
            return false;
        }
        // size refreshes before the delegate is changed; an oldSize of 0 triggers re-registration
        // once elements were actually added.
        int oldSize = size();
        boolean changed = delegate.addAll(c);
        if (changed) {
            int newSize = delegate.size();
            if (oldSize == 0) {
                addToMapIfEmpty();
            }
        }
        return changed;
    }

    @Override
    public final int lastIndexOf(Object o) {
        refreshIfEmpty();
        return ((List) delegate).lastIndexOf(o);
    }

    @Override
    public final boolean removeAll(Collection c) {
        if (c.isEmpty()) {
            return false;
        }
        int oldSize = size();
        boolean changed = delegate.removeAll(c);
        if (changed) {
            int newSize = delegate.size();
            removeFromMapIfEmpty();
        }
        return changed;
    }

    @Override
    public final boolean retainAll(Collection c) {
        // getClass throws NullPointerException for a null argument before the delegate is touched.
        c.getClass();
        int oldSize = size();
        boolean changed = delegate.retainAll(c);
        if (changed) {
            int newSize = delegate.size();
            removeFromMapIfEmpty();
        }
        return changed;
    }

    @Override
    public final Object set(int index, Object element) {
        refreshIfEmpty();
        return ((List) delegate).set(index, element);
    }

    @Override
    public final void add(int index, Object element) {
        refreshIfEmpty();
        // The delegate's indexed add either succeeds or throws, so re-registration depends only on
        // whether the list was empty before.
        boolean wasEmpty = delegate.isEmpty();
        ((List) delegate).add(index, element);
        if (wasEmpty) {
            addToMapIfEmpty();
        }
    }

    @Override
    public final boolean addAll(int index, Collection c) {
        if (c.isEmpty()) {
            return false;
        }
        int oldSize = size();
        boolean changed = ((List) delegate).addAll(index, c);
        if (changed) {
            int newSize = delegate.size();
            if (oldSize == 0) {
                addToMapIfEmpty();
            }
        }
        return changed;
    }

    @Override
    public final int size() {
        refreshIfEmpty();
        return delegate.size();
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        refreshIfEmpty();
        List subList = ((List) delegate).subList(fromIndex, toIndex);
        // Sublists of sublists still point at the root, so the ancestor chain is never more than
        // one level deep.
        WrappedList ancestor = (this.ancestor == null) ? this : this.ancestor;
        // The wrapper type follows the delegate sublist: RandomAccessWrappedList when it
        // implements RandomAccess, otherwise plain WrappedList.
        return (subList instanceof RandomAccess)
                ? new RandomAccessWrappedList(listMultimap, key, subList, ancestor)
                : new WrappedList(listMultimap, key, subList, ancestor);
    }

    @Override
    public final String toString() {
        refreshIfEmpty();
        return delegate.toString();
    }

    /** If the delegate collection is empty, but the multimap has values for the key, replace the
     * delegate with the new collection for the key. */
    public final void refreshIfEmpty() {
        // The root is refreshed first. If its delegate object then differs from the snapshot taken
        // at construction, this sublist's delegate was cut from a stale collection and the method
        // throws.
        if (ancestor != null) {
            ancestor.refreshIfEmpty();
            if (ancestor.delegate != ancestorDelegate) {
                throw new ConcurrentModificationException();
            }
        } else if (delegate.isEmpty()) {
            // The delegate is replaced only when the map holds a non-null collection for key;
            // otherwise the empty delegate stays.
            Collection newDelegate = (Collection) multimap.map.get(key);
            if (newDelegate != null) {
                delegate = newDelegate;
            }
        }
    }

}
