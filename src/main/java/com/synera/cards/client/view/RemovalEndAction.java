package com.synera.cards.client.view;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.synera.cards.akiyoshi.R;

import app.listeners.ImageOrderUpdater;

import java.util.TreeSet;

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
      DragAndSwipeListView list;
      boolean allDone;
      // The counter and the animated-view set are changed under the lock so that only one ending
      // listener sees the count reach zero.
      synchronized(this.list.animationLock) {
         DragAndSwipeListView current = this.list;
         --current.activeAnimations;
         this.list.animatedViews.remove(this.itemView);
         list = this.list;
         allDone = list.activeAnimations == 0;
      }

      // Once the last collapse animation ends, record undo entries and restore the rows
      if(allDone) {
         // pendingRemovals is ordered by PendingRemoval.compareTo, highest position first.
         for (PendingRemoval removal : (TreeSet<PendingRemoval>) list.pendingRemovals) {
            DragAndSwipeListView owner = this.list;
            // Under this undo mode, only the most recent removal is kept as an undo entry.
            if(owner.swipeActionMode == 1) {
               owner.undoActions.clear();
            }

            DragAndSwipeListView.OnDismissCallback callback = this.list.swipeCallbacks;
            int position = removal.position;
            ImageOrderUpdater action = callback.onDismiss(this.list, position);
            this.list.undoActions.add(action);
            // Each new entry bumps the token, which cancels any hide message posted before.
            ++this.list.undoToken;
         }

         if(!this.list.undoActions.isEmpty()) {
            DragAndSwipeListView.updateUndoText(this.list);
            DragAndSwipeListView.updateUndoButton(this.list);
            float bottomOffset = this.list.getResources().getDimension(R.dimen.elv_undo_bottom_offset);
            DragAndSwipeListView view = this.list;
            // The popup is 400 dp wide but never more than 90% of the list width. For example at
            // density 2 on a 1000 px list, min(800, 900) gives 800.
            int popupWidth = (int)Math.min(view.density * 400.0F, (float)view.getWidth() * 0.9F);
            view.undoPopup.setWidth(popupWidth);
            // Gravity 81 is bottom and horizontal centre, lifted by the offset dimension.
            this.list.undoPopup.showAtLocation(this.list, 81, 0, (int)bottomOffset);
            DragAndSwipeListView owner = this.list;
            if(!owner.keepUndo) {
               Handler handler = owner.undoHideHandler;
               // The message carries the current token, and UndoHandler hides the popup only if no
               // later touch or removal has changed it.
               handler.sendMessageDelayed(handler.obtainMessage(owner.undoToken), this.list.undoHideDelay);
            }
         }

         // Rows are recycled views, so alpha, translation and height are reset here. Otherwise the
         // reused row stays faded, shifted or collapsed.
         for (PendingRemoval removal : (TreeSet<PendingRemoval>) this.list.pendingRemovals) {
            View itemView = removal.itemView;
            itemView.setAlpha(1.0F);

            View translatedView = removal.itemView;
            translatedView.setTranslationX(0.0F);

            ViewGroup.LayoutParams layoutParams = removal.rowView.getLayoutParams();
            // Every row gets this listener's saved height, taken when its own animation began.
            layoutParams.height = this.originalHeight;
            removal.rowView.setLayoutParams(layoutParams);
         }

         this.list.pendingRemovals.clear();
      }
   }
}
