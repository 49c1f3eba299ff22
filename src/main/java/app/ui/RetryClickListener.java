/*
 * Retries a page load of the online card list: mode 0 shows progress and reloads the current
 * offset, and any other mode resets the view state to 0 and reloads from offset 0.
 */
package app.ui;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final int mode;
    public final OnlineCardListFragment owner;

    public RetryClickListener(OnlineCardListFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                OnlineCardListFragment controller = this.owner;
                controller.showProgress();
                controller.loading = false;
                controller.loadPage(controller.offset, null);
                return;
            default:
                OnlineCardListFragment controller2 = this.owner;
                controller2.loading = false;
                controller2.setViewState(0);
                controller2.loadPage(0, null);
                return;
        }
    }
}
