/*
 * Forwards a dialog button click to one of three static handlers on
 * AuthorizingPaymentActivity$setupWebViewClient$2 chosen by kind. It passes the stored JsResult,
 * the dialog and the pressed button.
 */
package co.solvilix.android.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultClickListener implements DialogInterface.OnClickListener {
    // Selects which dialog button handler is called.
    public final int kind;

    public final JsResult result;

    public JsResultClickListener(JsResult jsResult, int kind) {
        this.kind = kind;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        JsResult jsResult = this.result;
        switch (kind) {
            default: {
                AuthorizingPaymentActivity$setupWebViewClient$2.d(jsResult, dialog, which);
                return;
            }
            case 1: {
                AuthorizingPaymentActivity$setupWebViewClient$2.a(jsResult, dialog, which);
                return;
            }
            // Kind 0 breaks out and calls b, kind 1 calls a, and any other kind, negatives
            // included, calls d.
            case 0: 
        }
        AuthorizingPaymentActivity$setupWebViewClient$2.b(jsResult, dialog, which);
    }
}
