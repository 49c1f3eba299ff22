/*
 * Watches the amount field of a credits confirmation dialog. On each edit it parses the text as a
 * number, writes the chosen amount and a confirmation payload onto the activity, shows a summary
 * sentence and turns the dialog's positive button on or off. confirmDialog starts null and must be
 * assigned before the first text change.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.synera.cards.client.CreditsActivity;

public final class CreditAmountWatcher implements TextWatcher {

    final public CreditsActivity activity;
    public AlertDialog confirmDialog;
    final public TextView summaryView;

    public CreditAmountWatcher(final CreditsActivity activity, TextView summaryView) {
        this.activity = activity;
        this.confirmDialog = null;
        this.summaryView = summaryView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence.length() > 0) {
            // Text such as "." or "-" is not a number yet and is handled like an empty field.
            final Double amount;
            try {
                amount = Double.valueOf(charSequence.toString());
            } catch (NumberFormatException e) {
                summaryView.setText("");
                confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                return;
            }
            activity.chosenAmount = amount;
            // Amounts within 0.001 of a whole number are shown and sent as integers. For example,
            // 5.0004 rounds to 5 and is shown as "5". 5.5 rounds to 6, differs by 0.5 and keeps
            // its decimals.
            int roundAmount = (int) Math.round(amount);
            if (Math.abs(amount - roundAmount) < 0.001) {
                summaryView.setText(String.format("Confirm using %s %d %s ?", activity.creditName, roundAmount, activity.creditUnit));
                confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                // Fields joined by colons: "UD:9" with the card id minus "OL" padded to six
                // digits, then the credit id, the amount and "Used credits". Card "OL42" with
                // amount 5 gives "UD:9000042:<creditId>:5:Used credits". What remains after
                // removing "OL" must be digits, or Integer.valueOf throws.
                activity.confirmPayload =
                        "UD:9" +
                                String.format("%06d", Integer.valueOf(activity.cardId.replace("OL", ""))) + ":" +
                                activity.creditId + ":" + roundAmount + ":" +
                                "Used credits";
            } else {
                // %f prints six decimals, so 5.5 reads "5.500000" in the summary, while the
                // payload below carries the shorter "5.5".
                summaryView.setText(String.format("Confirm using %s %f %s ?", activity.creditName, amount, activity.creditUnit));
                confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                activity.confirmPayload =
                        "UD:9" +
                                String.format("%06d", Integer.valueOf(activity.cardId.replace("OL", ""))) + ":" +
                                activity.creditId + ":" + amount + ":" +
                                "Used credits";
            }
        } else {
            summaryView.setText("");
            confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
