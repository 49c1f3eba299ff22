/*
 * Validates the reward form and, when it is valid, hands the values to the reward loader. The Thai
 * ID must have exactly 13 unmasked characters, and the three card fields must hold 4, 2 and 4
 * characters; the first check that fails shows its error and stops. On success the dialog is
 * dismissed, progress appears and loader 3 restarts.
 */
package app.listeners;

import android.view.View;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.RewardActivity;

public final class RewardSubmitClickListener implements View.OnClickListener {
    public final RewardActivity activity;

    public RewardSubmitClickListener(RewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RewardActivity rewardActivity = activity;
        // The null check has to come first, before isEmpty or length is called on the text.
        if (rewardActivity.thaiIdField.getUnmaskedText() == null || rewardActivity.thaiIdField.getUnmaskedText().isEmpty()
            || rewardActivity.thaiIdField.getUnmaskedText().length() != 13) {
            rewardActivity.thaiIdField.setError("Invalid input");
        } else if (rewardActivity.creditFirst.length() != 4 || rewardActivity.creditSecond.length() != 2
            || rewardActivity.creditThird.length() != 4) {
            rewardActivity.creditPassIcon.setVisibility(View.VISIBLE);
            rewardActivity.creditPassIcon.setImageResource(R.drawable.indicator_input_error);
        } else {
            // With fields 1234, 56 and 7890 the sent value is 1234-56xx-xxxx-7890, so only those
            // ten digits leave the form.
            String creditCard = rewardActivity.creditFirst.getText().toString() + "-"
                + rewardActivity.creditSecond.getText().toString() + "xx-xxxx-"
                + rewardActivity.creditThird.getText().toString();
            RewardLoaderCallbacks loaderCallbacks = rewardActivity.pendingListener;
            // The values are set on the callbacks before restartLoader so the loader reads them
            // when created.
            loaderCallbacks.accountId = rewardActivity.thaiIdField.getUnmaskedText();
            loaderCallbacks.accountSecret = creditCard;
            rewardActivity.confirmDialog.dismiss();
            rewardActivity.createProgress();
            // Loader id 3 is the one the retry dialog also uses; restartLoader replaces any
            // existing one so these values are sent.
            rewardActivity.getSupportLoaderManager().restartLoader(3, null, rewardActivity.pendingListener);
        }
    }
}
