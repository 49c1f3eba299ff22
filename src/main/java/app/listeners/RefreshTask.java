/*
 * A TimerTask that refreshes one of two screens on the Timer's own thread, not the main thread.
 * Mode 0 asks an OnlineCardImageActivity to refresh its card image. Any other mode reloads the
 * order in an OrderDetailFragment's view model, passing the string "true".
 */
package app.listeners;

import com.synera.cards.client.OnlineCardImageActivity;
import com.synera.cards.client.models.OrderHistoryViewmodel;

import java.util.TimerTask;

import app.ui.OrderDetailFragment;

public final class RefreshTask extends TimerTask {
    public final int mode;
    public final Object target;

    public RefreshTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                OnlineCardImageActivity onlineCardImageActivity = (OnlineCardImageActivity) target;
                onlineCardImageActivity.requestCardImageRefresh();
                return;
            default:
                // target must be an OrderDetailFragment for every mode except 0, or the cast
                // throws ClassCastException.
                OrderDetailFragment orderDetailFragment = (OrderDetailFragment) target;
                OrderHistoryViewmodel viewModel = orderDetailFragment.viewModel;
                // A null view model skips the reload, so a tick that runs before the model is set
                // does nothing.
                if (viewModel != null) {
                    viewModel.reloadOrder(orderDetailFragment.getContext(), "true");
                    return;
                }


                return;
        }
    }
}
