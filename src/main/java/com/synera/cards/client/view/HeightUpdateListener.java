/*
 * Applies each animated integer from a ValueAnimator as the row view's layout height, reusing one
 * LayoutParams object so that every frame resizes the row.
 */
package com.synera.cards.client.view;

import android.view.View;
import android.view.ViewGroup;

import android.animation.ValueAnimator;

public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public final ViewGroup.LayoutParams params;
   public final View rowView;

   public HeightUpdateListener(View rowView, ViewGroup.LayoutParams params) {
      this.params = params;
      this.rowView = rowView;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      // The animator must produce Integer values, as setIntValues does; setLayoutParams then
      // triggers the relayout.
      int height = (Integer) animator.getAnimatedValue();
      this.params.height = height;
      this.rowView.setLayoutParams(this.params);
   }
}
