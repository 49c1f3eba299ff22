/*
 * Dialog button handler for the card home screen. Kind 0 opens the pending QR code value as a URI
 * through an app chooser, and every other kind only dismisses the progress dialog.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.synera.cards.client.CardHomeActivity;

public final class CardHomeDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final CardHomeActivity activity;

    public CardHomeDialogListener(CardHomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            default: {
                activity.dismisProgress();
                break;
            }

            case 0: {
                CardHomeActivity activity = this.activity;
                // pendingQrCode has to be set before the button is pressed; the parsed URI is
                // opened with ACTION_VIEW by whichever app the user picks, and then the dialog is
                // dismissed.
                Uri uri = Uri.parse(activity.pendingQrCode);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                Intent chooser = Intent.createChooser(intent, "View");
                activity.startActivity(chooser);

                dialog.dismiss();
            }
        }
    }
}
