/*
 * Retry button of the reward dialog: shows progress and restarts loader 3 with the activity's
 * pendingListener callbacks, which keep any account values they already hold.
 */
package app.listeners;

import android.content.DialogInterface;

import com.synera.cards.client.RewardActivity;

public final class RewardRetryListener implements DialogInterface.OnClickListener {
    public final RewardActivity activity;

    public RewardRetryListener(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RewardActivity rewardActivity = activity;
        rewardActivity.createProgress();
        rewardActivity.getSupportLoaderManager().restartLoader(3, null, rewardActivity.pendingListener);
    }
}
