/*
 * Routes touch events from several owners through one View.OnTouchListener, casting target to the
 * type its kind expects. Kind 0 only bumps the swipe list's undoToken, cancelling any pending undo
 * hide, and lets the event pass on; kind 1 opens the card image on a press; any unmatched kind
 * opens ShopSearch for a ShopList. Kind 2 drives the LongTryActivity image: it feeds the gesture
 * detector, tracks a two-finger rotation in the shared PointerTracker and drags the target view
 * with one finger within the container.
 */
package com.synera.cards.client.view;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.synera.cards.client.CardHomeActivity;
import com.synera.cards.client.LongTryActivity;
import com.synera.cards.client.newhome.ShopList;
import com.synera.cards.client.newhome.ShopSearch;

import app.listeners.PointerTracker;

// Shared touch listener; kind selects which owner the event is handled for.
public final class TouchHandler implements View.OnTouchListener {
   /**
    * Selects the branch in onTouch and must match the runtime type of target.
    */
   public final int kind;
   public final KeyEvent.Callback target;

   public TouchHandler(KeyEvent.Callback target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      switch (this.kind) {
         case 0:
            DragAndSwipeListView list = (DragAndSwipeListView)this.target;
            // A new token makes any queued UndoHandler message stale. Returning false leaves the
            // touch to normal handling.
            ++list.undoToken;
            return false;
         case 1:
            boolean handled = false;
            // Only the press is consumed; every other action returns false.
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
               CardHomeActivity activity = (CardHomeActivity)this.target;
               activity.openCardImage();
               handled = true;
            }

            return handled;
         case 2: {
            int action = event.getAction();
            LongTryActivity activity = (LongTryActivity)this.target;
            // The detector sees every event before the rotation and drag logic runs.
            activity.gestureDetector.onTouchEvent(event);
            PointerTracker tracker = activity.rotationTracker;
            // Two-finger rotation tracking
            int actionMasked = event.getActionMasked();
            if (actionMasked == MotionEvent.ACTION_DOWN) {
               tracker.firstX = event.getX();
               tracker.firstY = event.getY();
               // Stores a pointer index, not an id. On a down event this resolves to index 0.
               tracker.firstPointer = event.findPointerIndex(event.getPointerId(0));
               tracker.angle = 0.0F;
               tracker.restart = true;
            } else if (actionMasked == MotionEvent.ACTION_UP) {
               tracker.firstPointer = -1;
            } else if (actionMasked == MotionEvent.ACTION_MOVE) {
               // Rotation runs only while both pointers are down and the second index still exists
               // in the event.
               if (tracker.firstPointer != -1 && tracker.secondPointer != -1 && event.getPointerCount() > tracker.secondPointer) {
                  float x = event.getX(tracker.firstPointer);
                  float y = event.getY(tracker.firstPointer);
                  float x1 = event.getX(tracker.secondPointer);
                  float y1 = event.getY(tracker.secondPointer);
                  // The first move after a finger goes down only resets the angle, because the
                  // previous positions are not yet paired.
                  if (tracker.restart) {
                     tracker.angle = 0.0F;
                     tracker.restart = false;
                  } else {
                     float previous = (float)Math.toDegrees((float)Math.atan2(tracker.secondY - tracker.firstY, tracker.secondX - tracker.firstX));
                     // Angle change between the line through the previous positions and the line
                     // through the current ones. Example: 170° before and -170° now give -340,
                     // which is wrapped to 20, so a small turn across ±180 stays small.
                     float delta = (float)Math.toDegrees((float)Math.atan2(y1 - y, x1 - x)) % 360.0F - previous % 360.0F;
                     tracker.angle = delta;
                     if (delta < -180.0F) {
                        tracker.angle = delta + 360.0F;
                     } else if (delta > 180.0F) {
                        tracker.angle = delta - 360.0F;
                     }
                  }
                  LongTryActivity host = (LongTryActivity)tracker.callback.host;
                  // Accumulates the rotation on the activity the tracker's callback points to, and
                  // rotates the view about its centre.
                  host.rotation += tracker.angle;
                  host.targetView.setPivotX(host.targetView.getWidth() / 2);
                  host.targetView.setPivotY(host.targetView.getHeight() / 2);
                  host.targetView.setRotation(host.rotation);
                  // The current positions become the baseline for the next move.
                  tracker.secondX = x1;
                  tracker.secondY = y1;
                  tracker.firstX = x;
                  tracker.firstY = y;
               }
            } else if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
               tracker.secondX = event.getX();
               tracker.secondY = event.getY();
               // Records the new finger's index and position, then restarts the angle.
               tracker.secondPointer = event.findPointerIndex(event.getPointerId(event.getActionIndex()));
               tracker.angle = 0.0F;
               tracker.restart = true;
            } else if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
               tracker.secondPointer = -1;
            }

            Log.d("action", "action:" + action);
            if (action == MotionEvent.ACTION_DOWN) {
               View hint = activity.hintView;
               if (hint != null) {
                  hint.setVisibility(View.GONE);
               }
               // A new drag starts only if none is in progress. It records the touch point and the
               // view's start position, against which later moves are measured.
               if (!activity.dragging) {
                  int actionIndex = event.getActionIndex();
                  float x = event.getX();
                  float y = event.getY();
                  activity.targetView.getLocationOnScreen(activity.viewLocation);
                  activity.lastTouchX = x;
                  activity.lastTouchY = y;
                  activity.startViewX = activity.targetView.getX();
                  activity.startViewY = activity.targetView.getY();
                  Log.d("action", new StringBuilder("action:").append(action).append(";").append(activity.lastTouchX).append(",").append(activity.lastTouchY).toString());
                  activity.activePointerId = event.getPointerId(0);
                  activity.dragging = true;
                  activity.dragPointerId = event.getPointerId(actionIndex);
               }
            } else if (action == MotionEvent.ACTION_UP) {
               int actionIndex = event.getActionIndex();
               if (activity.dragging && activity.dragPointerId == event.getPointerId(actionIndex)) {
                  activity.dragging = false;
               }
               activity.activePointerId = -1;
            } else if (action == MotionEvent.ACTION_MOVE) {
               int actionIndex = event.getActionIndex();
               // Only the pointer that started the drag moves the view.
               if (activity.dragging && activity.dragPointerId == event.getPointerId(actionIndex)) {
                  float x = event.getX();
                  float y = event.getY();
                  // Offsets are measured from the drag's first touch and applied to the view's
                  // start position, not to its current one.
                  float dx = x - activity.lastTouchX;
                  float dy = y - activity.lastTouchY;
                  float extraScale = activity.scale - 1.0F;
                  int width = activity.targetView.getWidth();
                  int height = activity.targetView.getHeight();
                  int containerWidth = activity.container.getWidth();
                  int containerHeight = activity.container.getHeight();
                  float startX = activity.startViewX;
                  int containerLeft = activity.containerLocation[0];
                  float left = containerLeft;
                  float viewWidth = width;
                  // Assumes scaling about the centre, so half the extra width overhangs each side.
                  // Example: container left 0 and width 1000, with a view 200 wide at scale 1.5,
                  // give halfExtraWidth 50. The view's x is then held between 50 and 750, so its
                  // scaled edges stay between 0 and 1000.
                  float halfExtraWidth = viewWidth * extraScale / 2.0F;
                  // Keep the scaled view inside the container horizontally
                  if (dx + startX < left + halfExtraWidth) {
                     dx = left - startX + halfExtraWidth;
                  } else {
                     float scaledWidth = viewWidth * activity.scale;
                     float right = containerLeft + containerWidth;
                     if (scaledWidth + dx + startX > right + halfExtraWidth) {
                        dx = right - scaledWidth - startX + halfExtraWidth;
                     }
                  }
                  float startY = activity.startViewY;
                  float viewHeight = height;
                  float halfExtraHeight = extraScale * viewHeight / 2.0F;
                  float topOffset = activity.topOffset;
                  float clampedDy;
                  // Holds the scaled top edge at or below topOffset.
                  if (dy + startY < halfExtraHeight + 0.0F + topOffset) {
                     clampedDy = -startY + halfExtraHeight + topOffset;
                  } else {
                     float scaledHeight = viewHeight * activity.scale;
                     float bottom = containerHeight;
                     // At the bottom, the scaled view may pass containerHeight + topOffset by up
                     // to 60% of its scaled height before it is stopped.
                     clampedDy = scaledHeight + dy + startY > scaledHeight * 0.6 + (bottom + halfExtraHeight + topOffset)
                           ? scaledHeight * 0.6F + (bottom - startY - scaledHeight + halfExtraHeight + topOffset) : dy;
                  }
                  activity.targetView.setX(startX + dx);
                  activity.targetView.setY(activity.startViewY + clampedDy);
               }
            } else if (action == MotionEvent.ACTION_CANCEL) {
               activity.activePointerId = -1;
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
               int actionIndex = event.getActionIndex();
               // If the active pointer lifts, the other of the first two pointers becomes active,
               // and the lift point becomes the touch reference.
               if (event.getPointerId(actionIndex) == activity.activePointerId) {
                  int newIndex = actionIndex == 0 ? 1 : 0;
                  activity.lastTouchX = event.getX(actionIndex);
                  activity.lastTouchY = event.getY(actionIndex);
                  activity.activePointerId = event.getPointerId(newIndex);
               }
               // Lifting the dragging finger ends the drag.
               if (activity.dragging && activity.dragPointerId == event.getPointerId(actionIndex)) {
                  activity.dragging = false;
               }
            }

            // Kind 2 consumes every event, so the view keeps receiving the whole gesture.
            return true;
         }
         default:
            ShopList shopList = (ShopList)this.target;
            Intent intent = new Intent(shopList, ShopSearch.class);
            // Runs on every touch event the view delivers, whatever its action.
            intent.putExtra("card_arg", shopList.cardId);
            shopList.startActivity(intent);
            return true;
      }
   }
}
