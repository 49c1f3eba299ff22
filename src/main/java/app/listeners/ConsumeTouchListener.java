/*
 * The true result keeps the attached view's own onTouchEvent from running.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
    // Swallows every touch event.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
