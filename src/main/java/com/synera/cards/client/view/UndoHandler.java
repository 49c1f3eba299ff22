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
      int what = message.what;
      DragAndSwipeListView list = this.list;
      // Only the message carrying the latest token discards the undo; any touch or new removal
      // since then makes the message stale.
      if(what == list.undoToken) {
         list.discardUndo();
      }
   }
}
