/*
 * Dialog button handler that sends a card by SMS through a new CardRepository built with the
 * shared ApiConfig instance, passing the four stored strings unchanged. Kind 0 treats the activity
 * as a CardHomeActivity and uses its activity field as the context. Any other kind treats it as an
 * InformationActivity and uses its self field.
 */
package app.listeners;

import android.content.DialogInterface;

import com.synera.cards.client.BaseAppActivity;
import com.synera.cards.client.CardHomeActivity;
import com.synera.cards.client.InformationActivity;

import app.cards.CardRepository;
import app.core.ApiConfig;

public final class CardActionDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final BaseAppActivity activity;
    public final String nameValue;
    public final String detailValue;
    public final String titleValue;
    public final String messageValue;

    public CardActionDialogListener(BaseAppActivity activity, String nameValue, String detailValue, String titleValue, String messageValue, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.nameValue = nameValue;
        this.detailValue = detailValue;
        this.titleValue = titleValue;
        this.messageValue = messageValue;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // The cast throws ClassCastException if kind 0 is paired with an activity that is
                // not a CardHomeActivity, and the same holds for InformationActivity in the other
                // branch.
                CardHomeActivity homeActivity = (CardHomeActivity) activity;
                new CardRepository(homeActivity.activity, ApiConfig.instance).sendCardSms(
                    homeActivity.activity, nameValue, detailValue, titleValue, messageValue);
                return;
            default:
                InformationActivity infoActivity = (InformationActivity) activity;
                new CardRepository(infoActivity.self, ApiConfig.instance).sendCardSms(
                    infoActivity.self, nameValue, detailValue, titleValue, messageValue);
        }
    }
}
