/*
 * Mirrors the scroll state into DragAndSwipeListView.scrolling. The flag is true only while the
 * user drags the list by touch; flinging and idle both clear it.
 */
package com.synera.cards.client.view;

import android.widget.AbsListView;

public final class ListScrollStateListener implements AbsListView.OnScrollListener {
   public final DragAndSwipeListView list;

   public ListScrollStateListener(DragAndSwipeListView list) {
      this.list = list;
   }

   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }

   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState) {
      boolean scrolling;
      if(scrollState == SCROLL_STATE_TOUCH_SCROLL) {
         scrolling = true;
      } else {
         scrolling = false;
      }

      this.list.scrolling = scrolling;
   }
}
