package com.synera.cards.client.view;

import android.view.View;
import android.view.ViewGroup;

import app.barcode.DefaultPool;

import java.util.TreeSet;

import animation.Animator2;
import animation.AnimatorListener;
import animation.AnimatorSet;
import animation.PropertyValues;
import animation.ValueHolder;

public final class RowCollapseAction extends AnimatorListener {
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
   public final void onAnimationEnd(Animator2 animation) {
      int config = DragAndSwipeListView.sConfig;
      int[] heights = new int[2];
      View rowView = this.rowView;
      final ViewGroup.LayoutParams layoutParams = rowView.getLayoutParams();
      // The layout height is saved here so it can be put back on the row after the collapse.
      int originalHeight = layoutParams.height;
      heights[0] = rowView.getHeight();
      // The row ends at 1 rather than 0 px.
      heights[1] = 1;
      final AnimatorSet animator = new AnimatorSet();
      PropertyValues[] values = animator.values;
      if(values != null && values.length != 0) {
         values[0].setIntValues(heights);
      } else {
         DefaultPool pool = PropertyValues.defaultPool;
         ValueHolder holder = new ValueHolder();
         holder.setIntValues(heights);
         animator.setValues(holder);
      }

      // initialized is cleared after the values change, so the animator sets itself up again from
      // the new values.
      animator.initialized = false;
      DragAndSwipeListView list = this.list;
      animator.setDuration(list.animationTime);
      View itemView = this.itemView;
      animator.addListener(new RemovalEndAction(list, itemView, originalHeight));
      animator.addUpdateListener(new HeightUpdateListener(rowView, layoutParams));
      TreeSet pendingRemovals = list.pendingRemovals;
      PendingRemoval removal = new PendingRemoval();
      removal.position = this.position;
      removal.itemView = itemView;
      removal.rowView = rowView;
      // The removal is queued before start so it is in the set when the last animation ends.
      pendingRemovals.add(removal);
      animator.start();
   }
}
