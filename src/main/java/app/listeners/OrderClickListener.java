/*
 * Handles two buttons of the order detail screen, chosen by mode. Mode 0 opens checkout for a
 * result. Any other mode adds the current order to the view model and plays a circular reveal of
 * the success view over a dark overlay, with AnimationEndHandler mode 0 notified when the
 * animation ends.
 */
package app.listeners;

import android.animation.Animator;
import android.content.Intent;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.activity.ComponentActivity;

import com.synera.cards.client.CheckoutActivity;
import com.synera.cards.client.OrderDetailActivity;
import com.synera.cards.client.models.Order;
import com.synera.cards.client.models.OrderNGViewmodel;

public final class OrderClickListener implements View.OnClickListener {

    public final int mode;
    public final OrderDetailActivity activity;

    public OrderClickListener(OrderDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public void onClick(View view) {
        switch (mode) {
            case 0:
                ComponentActivity activity = this.activity;
                // Request code 3478 identifies this checkout launch when its result comes back to
                // the activity.
                int requestCode = 3478;
                Intent intent = new Intent(activity, CheckoutActivity.class);
                activity.startActivityForResult(intent, requestCode);
                break;

            default:
                OrderDetailActivity orderDetailActivity = this.activity;
                Order order = orderDetailActivity.order;
                // Nothing happens unless the order can be bought and the view model exists.
                if (order.canbuy) {
                    OrderNGViewmodel orderNGViewmodel = orderDetailActivity.viewModel;
                    if (orderNGViewmodel != null) {
                        orderNGViewmodel.addOrder(order);
                        orderDetailActivity.blackView.setVisibility(View.VISIBLE);
                        int centerX = orderDetailActivity.successView.getWidth() / 2;
                        int centerY = orderDetailActivity.successView.getHeight() / 2;
                        // The reveal grows from the center to the half-diagonal, which reaches the
                        // corners: a 400 × 300 view gives center (200, 150) and radius 250.
                        float radiusEnd = (float) Math.hypot(centerX, centerY);
                        Animator animator = ViewAnimationUtils.createCircularReveal(orderDetailActivity.successView, centerX, centerY, 0.0F, radiusEnd);
                        orderDetailActivity.successView.setVisibility(View.VISIBLE);
                        animator.addListener(new AnimationEndHandler(orderDetailActivity, 0));
                        animator.start();
                    }
                }
                break;
        }
    }
}
