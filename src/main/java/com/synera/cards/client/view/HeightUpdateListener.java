package com.synera.cards.client.view;

import android.view.View;
import android.view.ViewGroup;

import animation.AnimatorSet;
import animation.PropertyValues;
import animation.UpdateListener;

public final class HeightUpdateListener implements UpdateListener {
   public final ViewGroup.LayoutParams params;
   public final View rowView;

   public HeightUpdateListener(View rowView, ViewGroup.LayoutParams params) {
      this.params = params;
      this.rowView = rowView;
   }

   @Override
   public final void onAnimationUpdate(AnimatorSet animator) {
      PropertyValues[] values = animator.values;
      // The animated value is unboxed straight to int, so a null here throws.
      int height = (Integer)(values != null && values.length > 0 ? values[0].getAnimatedValue() : null);
      this.params.height = height;
      // The LayoutParams are set again so the row lays out at the new height on every frame.
      this.rowView.setLayoutParams(this.params);
   }
}
