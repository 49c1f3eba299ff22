/*
 * Handles a tap on a reward's use button. It negates the reward's use_point and compares the
 * result with the activity's available points. If there are too few points it shows an alert and
 * stops. Otherwise it stores a RewardLoaderCallbacks on the activity as the pending listener and
 * shows a non-cancelable yes/no confirmation. Its fields are set by whoever builds the listener
 * and must be non-null before a click.
 */
package app.cards.ui;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.RewardActivity;
import com.synera.cards.client.models.Rewards;

import app.listeners.DismissClickListener;
import app.listeners.RewardLoaderCallbacks;
import app.listeners.RewardRetryListener;
import app.cards.AppUtils;

public final class RewardUseClickListener implements View.OnClickListener {
    public TextView dateView;
    public TextView nameView;
    public TextView pointView;
    public TextView remarkView;
    public Button useButton;
    public ImageView imageView;
    public Rewards reward;
    public RewardActivity activity;

    public final void onClick(View v) {
        RewardActivity activity;
        int points;
        String remark, name, rewardId, cardId, cardName;
        Drawable drawable;

        activity = this.activity;

        Rewards reward = this.reward;

        drawable = this.imageView.getDrawable();

        // The stored point value is negated, so a use_point of -50 gives 50. The tap proceeds only
        // when itemPoint is at least 50.
        points = reward.use_point * -1;
        rewardId = reward.reward_id;
        cardId = reward.card_id;
        remark = reward.remark;
        name = reward.name;
        cardName = reward.card_name;

        if (points > activity.itemPoint) {
            AppUtils.showAlert(activity, activity.getString(R.string.not_enough_point));
            return;
        }
        // The pending callbacks are stored on the activity before the dialog appears, so they
        // already exist when the user answers.
        activity.pendingListener = new RewardLoaderCallbacks(activity, points, rewardId, cardId, activity, name, cardName, drawable, remark);
        // The confirmation text is filled with the point count and the reward name.
        String confirmPointUse = activity.getString(R.string.confirm_use_point_alert, points, name);
        // The dialog cannot be cancelled by tapping outside it, so the user must answer yes or no.
        new AlertDialog.Builder(activity).setMessage(confirmPointUse).setCancelable(false).setPositiveButton(activity.getString(android.R.string.yes), new RewardRetryListener(activity)).setNegativeButton(activity.getString(android.R.string.no), new DismissClickListener(6)).show();
    }
}
