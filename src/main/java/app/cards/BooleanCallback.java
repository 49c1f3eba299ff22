/*
 * Provides a ValueCallback whose received value is discarded, for callers that need a callback but
 * no result.
 */
package app.cards;

import android.webkit.ValueCallback;

public final class BooleanCallback implements ValueCallback {

    @Override
    public final void onReceiveValue(Object value) {
        // The result is ignored.
    }
}
