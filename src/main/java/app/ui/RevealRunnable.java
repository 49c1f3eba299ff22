/*
 * Runs one of two OrderFragment UI steps. Mode 0 shows orderCount in countText and hides the text
 * at zero. Any other mode shrinks successView with a circular reveal from its centre and hides
 * blackView at once.
 */
package app.ui;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;

public final class RevealRunnable implements Runnable {
    public final int mode;
    public final OrderFragment owner;
    public RevealRunnable(OrderFragment owner, int mode){
        this.mode = mode;
        this.owner = owner;
    }
    @Override
    public void run() {
        switch (mode) {
            case 0:
                if (owner.orderCount == 0) {
                    owner. countText.setVisibility(View.GONE);
                } else {
                    owner.countText.setVisibility(View.VISIBLE);
                    owner.countText.setText(Integer.toString(owner.orderCount));
                }
                break;
            default:
                int cx = owner.successView.getWidth() / 2;
                int cy = owner.successView.getHeight() / 2;

                // Half-width and half-height give the distance from the centre to a corner: a
                // 200x100 view gives cx 100, cy 50 and a radius of about 111.8, animated down to
                // 0.
                float finalRadius = (float) Math.hypot(cx, cy);
                double radius = Math.hypot(cx, cy);
                Animator anim = ViewAnimationUtils.createCircularReveal(owner.successView, cx, cy, finalRadius, 0);
                // RevealEndListener mode 1 makes successView invisible once the shrink ends.
                anim.addListener(new RevealEndListener(owner,1));
                anim.start();

                owner.blackView.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
