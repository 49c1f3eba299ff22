/*
 * Routes a dialog cancel to one of two static handlers, casting the stored target to the type that
 * handler expects; the kind picks which.
 */
package co.solvilix.android.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

import com.facebook.internal.WebDialog;

public final class DialogCancelDispatcher implements DialogInterface.OnCancelListener {
    // Selects which cancel handler is called and how the target is cast.
    public final int kind;

    public final Object target;

    public DialogCancelDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            default: {
                WebDialog.b((WebDialog) target, dialog);
                return;
            }
            // Kind 0 breaks out and treats the target as a JsPromptResult; every other kind treats
            // it as a WebDialog.
            case 0: 
        }
        AuthorizingPaymentActivity$setupWebViewClient$2.e((JsPromptResult) target, dialog);
    }
}
