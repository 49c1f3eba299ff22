package app.listeners;

import com.mobeta.android.dslv.DragSortListView;

/**
 * The photo list's remove listener. Removing by drag is turned off on the list's controller, and
 * swiped rows are handled by the list's swipe callbacks, so a remove needs no work here.
 */
public final class CallbackStub implements DragSortListView.RemoveListener
{
    @Override
    public void remove(int which) {
    }
}
