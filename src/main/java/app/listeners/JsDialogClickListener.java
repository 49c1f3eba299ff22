/*
 * Answers a pending WebView JavaScript dialog: kind 0 cancels it and any other kind confirms it,
 * whichever button index arrives.
 */
package app.listeners;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final JsResult result;

    public JsDialogClickListener(JsResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind != 0) {
            result.confirm();
        } else {
            result.cancel();
        }
    }
}
