/*
 * Handles the end of OrderFragment's success animation. Mode 0 waits one second on a Handler and
 * then runs RevealRunnable in mode 1, which collapses the view. Any other mode hides successView
 * once that collapse has finished.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;

public final class RevealEndListener extends AnimatorListenerAdapter {
    public final int mode;
    public final OrderFragment owner;
    public RevealEndListener(OrderFragment owner,int mode){
        this.mode = mode;
        this.owner = owner;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0:
                super.onAnimationEnd(animation);
                // Handler() binds to the looper of the thread ending the animation, and the posted
                // runnable runs there after 1000 ms.
                new Handler().postDelayed(new RevealRunnable(
                        owner, 1
                ), 1000);
                break;
            default:
                super.onAnimationEnd(animation);
                owner.successView.setVisibility(View.INVISIBLE);
                break;
        }

    }

}
