/*
 * Routes a dialog button click to one of four handlers by kind, each casting the stored target to
 * its own type. Kinds 0 to 2 forward the dialog and the pressed button to a static handler. The
 * default branch closes the LinePayActivity screen itself.
 */
package co.solvilix.android.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

import com.facebook.login.DeviceAuthDialog;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.synera.cards.client.LinePayActivity;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    // Selects which click handler is called and how the target is cast.
    public final int kind;

    public final Object target;

    public DialogClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            default: {
                LinePayActivity linePayActivity = (LinePayActivity) target;
                int requestCode = LinePayActivity.REQUEST_CODE;
                linePayActivity.startOrderDetail("");
                // The dialog is dismissed before the activity finishes. setResult(0), the value of
                // Activity.RESULT_CANCELED, comes before finish so that the result reaches the
                // caller.
                dialog.dismiss();
                linePayActivity.setResult(0);
                linePayActivity.finish();
                return;
            }
            case 2: {
                LoginButton.LoginClickListener.a((LoginManager) target, dialog, which);
                return;
            }
            case 1: {
                DeviceAuthDialog.B((DeviceAuthDialog) target, dialog, which);
                return;
            }
            // Kind 0 breaks out and passes the target on as a JsPromptResult.
            case 0: 
        }
        AuthorizingPaymentActivity$setupWebViewClient$2.h((JsPromptResult) target, dialog, which);
    }
}
