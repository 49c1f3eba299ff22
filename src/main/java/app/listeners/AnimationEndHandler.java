package app.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;

import com.synera.cards.client.OrderDetailActivity;

/**
 * Mode 0 schedules a follow-up click; any other mode hides the success view.
 */
public final class AnimationEndHandler extends AnimatorListenerAdapter {
    public final OrderDetailActivity activity;
    public final int mode;

    public AnimationEndHandler(OrderDetailActivity orderDetailActivity, int mode) {
        this.mode = mode;
        activity = orderDetailActivity;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0:
                super.onAnimationEnd(animator);
                // Runs OrderCountUpdater mode 1, the closing reveal, after 1000 ms. Handler() binds to the looper
                // of the calling thread.
                new Handler().postDelayed(new OrderCountUpdater(activity, 1), 1000L);
                return;
            default:
                super.onAnimationEnd(animator);
                // INVISIBLE hides the view but keeps its layout space.
                activity.successView.setVisibility(View.INVISIBLE);


                return;
        }
    }
}
