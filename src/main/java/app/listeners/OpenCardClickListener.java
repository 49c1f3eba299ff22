/*
 * A dialog button listener that opens WebActivity for a card. It passes the card id as "extra.id"
 * and uses the MycardsActivity's context to build the intent.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.synera.cards.client.MycardsActivity;
import com.synera.cards.client.WebActivity;

public final class OpenCardClickListener implements DialogInterface.OnClickListener {
    public final MycardsActivity activity;
    public final String cardId;
    /**
     * Both branches of onClick build the same intent, so mode does not change the result.
     */
    public final int mode;

    public OpenCardClickListener(MycardsActivity mycardsActivity, String cardId, int mode) {
        this.mode = mode;
        activity = mycardsActivity;
        this.cardId = cardId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0:
                Intent intent = new Intent(activity.context, WebActivity.class);
                intent.putExtra("extra.id", cardId);
                activity.startActivity(intent);
                return;
            default:
                Intent intent2 = new Intent(activity.context, WebActivity.class);
                intent2.putExtra("extra.id", cardId);
                activity.startActivity(intent2);
                return;
        }
    }
}
