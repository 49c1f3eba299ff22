/*
 * Second stage of a swipe dismissal. When the swipe-out animation ends, it queues the row in
 * pendingRemovals and starts a height animation. HeightUpdateListener applies each frame of that
 * animation, and RemovalEndAction handles its end.
 */
package com.synera.cards.client.view;

import android.view.View;
import android.view.ViewGroup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public final class RowCollapseAction extends AnimatorListenerAdapter {
   public final int position;
   public final View itemView;
   public final DragAndSwipeListView list;
   public final View rowView;

   public RowCollapseAction(DragAndSwipeListView list, View itemView, View rowView, int position) {
      this.list = list;
      this.itemView = itemView;
      this.rowView = rowView;
      this.position = position;
   }

   // Animates the row height down to 1px, then queues the row for removal.
   @Override
   public final void onAnimationEnd(Animator animation) {
      int[] heights = new int[2];
      View rowView = this.rowView;
      final ViewGroup.LayoutParams layoutParams = rowView.getLayoutParams();
      // Saved before animating so that RemovalEndAction can restore the row's declared height,
      // which may be a layout constant rather than pixels.
      int originalHeight = layoutParams.height;
      // The animation starts from the measured pixel height, not the declared one.
      heights[0] = rowView.getHeight();
      heights[1] = 1;
      final ValueAnimator animator = new ValueAnimator();
      animator.setIntValues(heights);
      DragAndSwipeListView list = this.list;
      animator.setDuration(list.animationTime);
      View itemView = this.itemView;
      animator.addListener(new RemovalEndAction(list, itemView, originalHeight));
      animator.addUpdateListener(new HeightUpdateListener(rowView, layoutParams));
      PendingRemoval removal = new PendingRemoval();
      removal.position = this.position;
      removal.itemView = itemView;
      removal.rowView = rowView;
      // Queued before start so that the row is already in the list when the last animation ends.
      list.pendingRemovals.add(removal);
      animator.start();
   }
}
