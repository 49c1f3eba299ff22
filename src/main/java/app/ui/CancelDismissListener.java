/*
 * Dismisses any dialog it is attached to as soon as it is cancelled.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelDismissListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
