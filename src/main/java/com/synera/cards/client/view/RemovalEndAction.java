/*
 * Ends the collapse of swiped rows. Each RowCollapseAction animator notifies an instance, and only
 * the listener whose decrement brings activeAnimations to zero finishes the batch. That finish
 * calls the dismiss callback for every pending removal and stores the returned undo entries. It
 * then shows the undo popup, schedules its hide through undoHideHandler, resets the collapsed rows
 * and clears pendingRemovals.
 */
package com.synera.cards.client.view;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.synera.cards.akiyoshi.R;

import app.listeners.ImageOrderUpdater;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RemovalEndAction extends AnimatorListenerAdapter {
   public final int originalHeight;
   public final View itemView;
   public final DragAndSwipeListView list;

   public RemovalEndAction(DragAndSwipeListView list, View itemView, int originalHeight) {
      this.list = list;
      this.itemView = itemView;
      this.originalHeight = originalHeight;
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      boolean allDone;
      // The lock makes the decrement and the zero check a single step, so only one ending
      // animation sees allDone.
      synchronized(this.list.animationLock) {
         --this.list.activeAnimations;
         this.list.animatedViews.remove(this.itemView);
         allDone = this.list.activeAnimations == 0;
      }

      // Once the last collapse animation ends, record undo entries and restore the rows
      if(allDone) {
         for (PendingRemoval removal : this.list.pendingRemovals) {
            // In mode 1, clearing before each add keeps only the newest dismissal for undo.
            if(this.list.swipeActionMode == 1) {
               this.list.undoActions.clear();
            }

            DragAndSwipeListView.OnDismissCallback callback = this.list.swipeCallbacks;
            int position = removal.position;
            ImageOrderUpdater action = callback.onDismiss(this.list, position);
            this.list.undoActions.add(action);
            // Each new entry bumps undoToken, which makes earlier delayed hide messages stale.
            ++this.list.undoToken;
         }

         if(!this.list.undoActions.isEmpty()) {
            DragAndSwipeListView.updateUndoText(this.list);
            DragAndSwipeListView.updateUndoButton(this.list);
            float bottomOffset = this.list.getResources().getDimension(R.dimen.elv_undo_bottom_offset);
            // The popup is at most 400dp wide and never wider than 90% of the list. Example:
            // density 2 and list width 1000 give min(800, 900) = 800px.
            int popupWidth = (int)Math.min(this.list.density * 400.0F, (float)this.list.getWidth() * 0.9F);
            this.list.undoPopup.setWidth(popupWidth);
            // Bottom and horizontal centre, lifted by the offset dimension.
            this.list.undoPopup.showAtLocation(this.list, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int)bottomOffset);
            // With keepUndo set, no hide is scheduled. Otherwise the message carries the current
            // token, and UndoHandler discards undo only if nothing bumped the token in the
            // meantime.
            if(!this.list.keepUndo) {
               Handler handler = this.list.undoHideHandler;
               handler.sendMessageDelayed(handler.obtainMessage(this.list.undoToken), this.list.undoHideDelay);
            }
         }

         // Rows get full alpha, zero offset and the height captured before collapsing, so these
         // views display normally when reused.
         for (PendingRemoval removal : this.list.pendingRemovals) {
            removal.itemView.setAlpha(1.0F);
            removal.itemView.setTranslationX(0.0F);

            ViewGroup.LayoutParams layoutParams = removal.rowView.getLayoutParams();
            layoutParams.height = this.originalHeight;
            removal.rowView.setLayoutParams(layoutParams);
         }

         this.list.pendingRemovals.clear();
      }
   }
}
