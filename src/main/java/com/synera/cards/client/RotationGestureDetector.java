/*
 * Tracks two touch points and, on each move, measures in degrees how far the line between them has
 * turned since the previous move. A down event records the first point and a pointer-down records
 * the second. Each later move computes the change, calls the listener, then stores the new
 * positions, so getAngle always gives a change per move and not a running total. Lifting either
 * point stops the tracking until that point comes down again.
 */
package com.synera.cards.client;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

public class RotationGestureDetector {
        private static final int INVALID_POINTER_ID = -1;
        /**
         * Positions of the first and second point as of the last handled event; every computed
         * move overwrites them.
         */
        public float fX, fY, sX, sY;
        /**
         * These hold values from findPointerIndex. INVALID_POINTER_ID (-1) marks a point that is
         * not down.
         */
        public int ptrID1, ptrID2;
        public float angle;
      
        public final OnRotationGestureListener mListener;
       
        public RotationGestureDetector(OnRotationGestureListener listener){
                mListener = listener;
                ptrID1 = INVALID_POINTER_ID;
                ptrID2 = INVALID_POINTER_ID;
        }
        
        public float getAngle(){
                return angle;
        }
       
        public boolean onTouchEvent(@NonNull MotionEvent event){
                switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                        fX = event.getX();
                        fY = event.getY();
                        ptrID1 = event.findPointerIndex(event.getPointerId(0));
                        angle=0;
                        // Both down cases set reset, so the first move after them reports 0 and
                        // only records positions.
                        reset=true;
                        break;
                case MotionEvent.ACTION_POINTER_DOWN:
                        sX = event.getX();
                        sY = event.getY();
                        ptrID2 = event.findPointerIndex(event.getPointerId(event.getActionIndex()));
                        angle=0;
                        reset=true;
                        break;
                case MotionEvent.ACTION_MOVE:
                        // Requiring more pointers than ptrID2 keeps getX(ptrID2) and getY(ptrID2)
                        // inside the event's range.
                        if(ptrID1 != INVALID_POINTER_ID && ptrID2 != INVALID_POINTER_ID && event.getPointerCount()>ptrID2) {
                                float nfX1, nsX2, nfY1, nsY2;
                                nfX1 = event.getX(ptrID1);
                                nfY1 = event.getY(ptrID1);
                                nsX2 = event.getX(ptrID2);
                                nsY2 = event.getY(ptrID2);
                                if(reset){
                                        angle=0;
                                        reset=false;
                                }
                                else{
                                		// Example: the old line (0,0) to (10,0) is at 0 degrees
                                		// and the new line (0,0) to (0,10) is at 90, so angle is
                                		// 90. Screen Y grows downward, so a positive angle turns
                                		// clockwise on screen.
                                		float angle1 = (float) Math.toDegrees((float) Math.atan2(sY - fY, sX - fX));
                                		float angle2 = (float) Math.toDegrees((float) Math.atan2(nsY2 - nfY1, nsX2 - nfX1)) % 360;
                                        angle = angle2 - (angle1 % 360);
                                        // Wraps the change into -180..180. For instance, 170
                                        // degrees before and -170 after gives -340, which becomes
                                        // +20.
                                        if (angle < -180.0f) angle += 360.0f;
                                        else if (angle > 180.0f) angle -= 360.0f;
                                }
                                // The listener is also called on the reset move, with angle 0; its
                                // return value is ignored.
                                if(mListener != null){
                                        mListener.onRotation(this);
                                }
                                sX = nsX2;
                                sY = nsY2;
                                fX = nfX1;
                                fY = nfY1;
                        }
                        break;
                case MotionEvent.ACTION_UP:
                        ptrID1 = INVALID_POINTER_ID;
                        break;
                case MotionEvent.ACTION_POINTER_UP:
                        ptrID2 = INVALID_POINTER_ID;
                        break;
                case MotionEvent.ACTION_CANCEL:
                        break;
                }
                // Every event is reported as consumed, whatever its type.
                return true;
        }

        public boolean reset;
        /**
         * A listener that does nothing and returns false, for callers that need a default.
         */
        public static class SimpleOnRotationGestureListener implements RotationGestureDetector.OnRotationGestureListener {
                @Override
				public boolean onRotation(RotationGestureDetector rotationDetector) {
                        return false;
                }
        }

        public interface OnRotationGestureListener {
        	boolean onRotation(RotationGestureDetector rotationDetector);
        }
}
