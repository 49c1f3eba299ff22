/*
 * Forwards GestureDetector callbacks to one of three target types chosen by kind: a
 * TapGestureTracker, a DragSortController or a ZoomAttacher. A fling can end a remove-drag on a
 * DragSortListView. A tap or long press marks the tap tracker with its gesture type, and a long
 * press on a zoom target calls that target's long-click listener. Any other combination falls back
 * to SimpleOnGestureListener's default.
 */
package camera.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mobeta.android.dslv.DragSortListView;

import dslv.DragSortController;
import zoom.ZoomAttacher;

public final class TargetGestureListener extends GestureDetector.SimpleOnGestureListener {
    // 0: TapGestureTracker, 1: DragSortController, 2: ZoomAttacher
    public final int kind;
    /**
     * Each handler casts this to the type its kind names, so a mismatched pair throws
     * ClassCastException.
     */
    public final Object target;

    /**
     * Creates a gesture listener that passes events on to the given target.
     *
     * @param target the object receiving the events
     * @param kind   which type the target is
     */
    public TargetGestureListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (this.kind) {
            case 1: {
                DragSortController controller = (DragSortController) target;
                if (controller.removeEnabled && controller.removing) {
                    // With a list 500 wide, minPosition is 100; a rightward fling removes the item
                    // only if it has not been dragged more than 100 to the left.
                    int minPosition = controller.listView.getWidth() / 5;
                    // Flings slower than 500 in either direction leave the drag as it is.
                    if (velocityX > 500.0F) {
                        if (controller.positionX > -minPosition) {
                            DragSortListView listView = controller.listView;
                            listView.mUseRemoveVelocity = true;
                            listView.stopDrag(true, velocityX);
                        }
                    } else if (velocityX < -500.0F && controller.positionX < minPosition) {
                        DragSortListView listView = controller.listView;
                        listView.mUseRemoveVelocity = true;
                        listView.stopDrag(true, velocityX);
                    }
                    // Cleared whether or not the item was removed, so a later fling does not act
                    // on the same drag.
                    controller.removing = false;
                }
                // Returns false, leaving the fling unconsumed.
                return false;
            }
            case 2:
                // Zoom targets ignore flings.
                return false;
            default:
                return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        switch (this.kind) {
            // A single tap records TAP on the tracker and consumes the event.
            case 0:
                ((TapGestureTracker) target).tapped = true;
                ((TapGestureTracker) target).gestureType = GestureType.TAP;
                return true;
            default:
                return super.onSingleTapUp(event);
        }
    }

    @Override
    public void onLongPress(MotionEvent event) {
        switch (this.kind) {
            // A long press records LONG_TAP instead of TAP.
            case 0:
                ((TapGestureTracker) target).tapped = true;
                ((TapGestureTracker) target).gestureType = GestureType.LONG_TAP;
                break;
            case 2:
                View.OnLongClickListener longClickListener = ((ZoomAttacher) target).longClickListener;
                // Zoom targets without a long-click listener do nothing on a long press.
                if (longClickListener != null) {
                    longClickListener.onLongClick(
                            ((ZoomAttacher) target).targetView);
                }
                break;
            default:
                super.onLongPress(event);
        }
    }
}
