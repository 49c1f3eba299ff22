/*
 * Forwards a dialog cancel, with the stored JsResult, to one of two static handlers on
 * AuthorizingPaymentActivity$setupWebViewClient$2 chosen by kind.
 */
package co.solvilix.android.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultCancelListener implements DialogInterface.OnCancelListener {
    // Selects which dialog cancel handler is called.
    public final int kind;

    public final JsResult result;

    public JsResultCancelListener(JsResult jsResult, int kind) {
        this.kind = kind;
        this.result = jsResult;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        int kind = this.kind;
        JsResult jsResult = this.result;
        switch (kind) {
            default: {
                AuthorizingPaymentActivity$setupWebViewClient$2.c(jsResult, dialog);
                return;
            }
            // Kind 0 breaks out and calls g; every other kind calls c.
            case 0: 
        }
        AuthorizingPaymentActivity$setupWebViewClient$2.g(jsResult, dialog);
    }
}
