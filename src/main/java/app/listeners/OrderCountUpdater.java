/*
 * Runs one of two UI updates on the order detail screen, chosen by mode. Mode 0 refreshes the
 * order count badge, so a count of 3 shows "3". Any other mode collapses the success view with a
 * reverse circular reveal, hands the end of the animation to AnimationEndHandler mode 1, and hides
 * the dark overlay.
 */
package app.listeners;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.synera.cards.client.OrderDetailActivity;

public final class OrderCountUpdater implements Runnable {

    public final int mode;
    public final OrderDetailActivity activity;

    public OrderCountUpdater(OrderDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public void run() {
        switch (mode) {
            case 0:
                OrderDetailActivity orderDetailActivity = this.activity;
                // A count of 0 hides the badge instead of showing "0".
                if (orderDetailActivity.orderCount == 0) {
                    orderDetailActivity.orderCountView.setVisibility(View.GONE);
                } else {
                    orderDetailActivity.orderCountView.setVisibility(View.VISIBLE);
                    orderDetailActivity.orderCountView.setText(Integer.toString(orderDetailActivity.orderCount));
                }
                break;

            default:
                OrderDetailActivity orderDetailActivity2 = this.activity;
                try {
                    int centerX = orderDetailActivity2.successView.getWidth() / 2;
                    int centerY = orderDetailActivity2.successView.getHeight() / 2;
                    // Starts at the half-diagonal, the same radius the reveal in
                    // OrderClickListener ends at, so the collapse begins from a fully shown view.
                    float radiusStart = (float) Math.hypot(centerX, centerY);
                    Math.hypot(centerX, centerY);
                    // Shrinks the success view back to nothing
                    Animator animator = ViewAnimationUtils.createCircularReveal(orderDetailActivity2.successView, centerX, centerY, radiusStart, 0.0F);
                    animator.addListener(new AnimationEndHandler(orderDetailActivity2, 1));
                    animator.start();
                    // The overlay is hidden at once rather than when the animation ends, and
                    // INVISIBLE keeps its layout space.
                    orderDetailActivity2.blackView.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
