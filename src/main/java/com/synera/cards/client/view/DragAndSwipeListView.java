package com.synera.cards.client.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.PopupWindow;

import com.mobeta.android.dslv.DragSortListView;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.databinding.UndoPopupBinding;

import app.listeners.ImageOrderUpdater;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Drag-sort list whose rows can also be swiped away sideways. A swiped row slides out, collapses
 * (RowCollapseAction, RemovalEndAction), and swipeCallbacks turns its position into an undo entry
 * shown in a popup at the bottom; the popup's button (ClickDispatcher kind 0) undoes, and it hides
 * after undoHideDelay once no touch or newer removal has bumped undoToken (UndoHandler).
 * Modes are numbered from 1: swipeDirection 1 both ways, 2 toward the start, 3 toward the end;
 * swipeActionMode 1 keeps only the latest undo entry, 2 undoes one entry per press, 3 all at once.
 */
public class DragAndSwipeListView extends DragSortListView {

    /** Called once a swiped row has collapsed; the returned entry is what the undo button restores. */
    public interface OnDismissCallback {
        ImageOrderUpdater onDismiss(DragAndSwipeListView listView, int position);
    }

    public OnDismissCallback swipeCallbacks;
    public boolean swipeEnabled;
    public int swipeDirection = 1;
    public int swipeActionMode = 1;
    // id of the view inside each row that moves with the finger; 0 moves the whole row
    public int initListViewItemID;

    public final List<ImageOrderUpdater> undoActions = new ArrayList<>();
    public final TreeSet<PendingRemoval> pendingRemovals = new TreeSet<>();
    public final List<View> animatedViews = new ArrayList<>();
    public final Object animationLock = new Object();
    public int activeAnimations;
    public int undoToken;
    // when true, the hide timer starts only at the first touch after the popup shows
    public boolean keepUndo;
    public int undoHideDelay = 5000;
    public final UndoHandler undoHideHandler = new UndoHandler(this);
    public final PopupWindow undoPopup;
    public final UndoPopupBinding undoView;
    public final float density;
    public final long animationTime;
    // set by ListScrollStateListener while a finger scrolls the list
    public boolean scrolling;

    private final int slop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private int viewWidth = 1;
    private float downX;
    private int downPosition = AbsListView.INVALID_POSITION;
    private boolean swiping;
    private boolean dragging;
    private View swipeView;
    private View swipeRow;
    private VelocityTracker velocityTracker;

    public DragAndSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        slop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        density = getResources().getDisplayMetrics().density;
        undoView = UndoPopupBinding.inflate(LayoutInflater.from(context));
        undoView.undo.setOnClickListener(new ClickDispatcher(this, 0));
        undoView.undo.setOnTouchListener(new TouchHandler(this, 0));
        undoPopup = new PopupWindow(undoView.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        setOnScrollListener(new ListScrollStateListener(this));
    }

    public static void updateUndoText(DragAndSwipeListView list) {
        int count = list.undoActions.size();
        String msg = count > 1
                ? list.getResources().getString(R.string.elv_n_items_deleted, count)
                : list.getResources().getString(R.string.elv_item_deleted);
        list.undoView.text.setText(msg);
    }

    public static void updateUndoButton(DragAndSwipeListView list) {
        list.undoView.undo.setText(list.undoActions.size() > 1 && list.swipeActionMode == 3
                ? R.string.elv_undo_all : R.string.elv_undo);
    }

    // The undo entries are dropped (the rows stay deleted) and the popup closes.
    public void discardUndo() {
        undoActions.clear();
        if (undoPopup.isShowing()) {
            undoPopup.dismiss();
        }
    }

    @Override
    public boolean startDrag(int position, View floatView, int dragFlags, int deltaX, int deltaY) {
        boolean started = super.startDrag(position, floatView, dragFlags, deltaX, deltaY);
        if (started) {
            // A drag takes over the gesture; a swipe begun on the same row is put back.
            dragging = true;
            if (swipeView != null) {
                swipeView.setTranslationX(0);
                swipeView.setAlpha(1);
            }
            resetSwipe();
        }
        return started;
    }

    private boolean isSwipeDirectionValid(float deltaX) {
        int rtlSign = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? -1 : 1;
        switch (swipeDirection) {
            case 2:
                return rtlSign * deltaX < 0;
            case 3:
                return rtlSign * deltaX > 0;
            default:
                return true;
        }
    }

    private void resetSwipe() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = null;
        downX = 0;
        swipeView = null;
        swipeRow = null;
        downPosition = AbsListView.INVALID_POSITION;
        swiping = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (dragging || !swipeEnabled) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragging = false;
            }
            return super.onTouchEvent(ev);
        }
        if (keepUndo && undoPopup.isShowing()) {
            undoHideHandler.sendMessageDelayed(undoHideHandler.obtainMessage(undoToken), undoHideDelay);
        }
        if (viewWidth < 2) {
            viewWidth = getWidth();
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (scrolling) {
                    return super.onTouchEvent(ev);
                }
                // Finds the row under the finger and, inside it, the view that moves.
                Rect rect = new Rect();
                int[] listViewCoords = new int[2];
                getLocationOnScreen(listViewCoords);
                int x = (int) ev.getRawX() - listViewCoords[0];
                int y = (int) ev.getRawY() - listViewCoords[1];
                for (int i = getHeaderViewsCount(); i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        View inner = initListViewItemID > 0 ? child.findViewById(initListViewItemID) : null;
                        swipeView = inner != null ? inner : child;
                        swipeRow = child;
                        break;
                    }
                }
                if (swipeView != null) {
                    downX = ev.getRawX();
                    downPosition = getPositionForView(swipeView) - getHeaderViewsCount();
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                }
                super.onTouchEvent(ev);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }
                float deltaX = ev.getRawX() - downX;
                velocityTracker.addMovement(ev);
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = Math.abs(velocityTracker.getXVelocity());
                float velocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // Past half the width, or a sideways fling past a fifth of it, removes the row.
                if (action == MotionEvent.ACTION_UP && swiping) {
                    if (Math.abs(deltaX) > viewWidth / 2) {
                        dismiss = true;
                        dismissRight = deltaX > 0;
                    } else if (minFlingVelocity <= velocityX && velocityX <= maxFlingVelocity && velocityY < velocityX
                            && isSwipeDirectionValid(velocityTracker.getXVelocity()) && Math.abs(deltaX) >= viewWidth * 0.2f) {
                        dismiss = true;
                        dismissRight = velocityTracker.getXVelocity() > 0;
                    }
                }
                if (dismiss) {
                    slideOutView(swipeView, swipeRow, downPosition, dismissRight);
                } else if (swiping) {
                    swipeView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                }
                resetSwipe();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null || scrolling) {
                    break;
                }
                velocityTracker.addMovement(ev);
                float deltaX = ev.getRawX() - downX;
                if (isSwipeDirectionValid(deltaX)) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    if (!swiping && Math.abs(deltaX) > slop) {
                        swiping = true;
                        requestDisallowInterceptTouchEvent(true);
                        // Cancels the list's own handling of the touch (the row highlight).
                        MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                } else {
                    // A move the wrong way becomes the new starting point.
                    downX = ev.getRawX();
                    deltaX = 0;
                }
                if (swiping) {
                    swipeView.setTranslationX(deltaX);
                    swipeView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / viewWidth)));
                    return true;
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    // Slides the row out; RowCollapseAction then collapses it and queues the removal.
    private void slideOutView(View view, View rowView, int position, boolean toRightSide) {
        synchronized (animationLock) {
            // A view already on its way out is not animated twice.
            if (animatedViews.contains(view)) {
                return;
            }
            ++activeAnimations;
            animatedViews.add(view);
        }
        view.animate()
                .translationX(toRightSide ? viewWidth : -viewWidth)
                .alpha(0)
                .setDuration(animationTime)
                .setListener(new RowCollapseAction(this, view, rowView, position));
    }
}
