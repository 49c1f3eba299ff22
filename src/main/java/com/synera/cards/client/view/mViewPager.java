/*
 * A ViewPager that passes a move to paging only while one finger is down. A move with two or more
 * pointers is swallowed and returns false; every other action goes to ViewPager as usual.
 */
package com.synera.cards.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class mViewPager extends ViewPager {
   public mViewPager(Context context) {
      super(context);
   }

   public mViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   // Ignores multi-touch moves so pinch gestures do not page
   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      // Masking strips the pointer index bits, so that events from secondary pointers compare
      // correctly.
      if((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
         if(event.getPointerCount() == 1) {
            return super.onTouchEvent(event);
         }
      } else {
         return super.onTouchEvent(event);
      }

      return false;
   }
}
