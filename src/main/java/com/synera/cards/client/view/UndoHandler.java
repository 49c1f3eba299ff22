/*
 * Handles delayed undo-hide messages: undo is discarded only if message.what still equals
 * undoToken. Touches, undos and new dismissals all bump that token.
 */
package com.synera.cards.client.view;

import android.os.Handler;
import android.os.Message;

public final class UndoHandler extends Handler {
   public final DragAndSwipeListView list;

   public UndoHandler(DragAndSwipeListView list) {
      this.list = list;
   }

   @Override
   public final void handleMessage(Message message) {
      if(message.what == this.list.undoToken) {
         this.list.discardUndo();
      }
   }
}
