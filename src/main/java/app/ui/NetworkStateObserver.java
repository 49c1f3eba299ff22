/*
 * Logs each observed NetworkState under the "network result" tag and changes no state.
 */
package app.ui;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.synera.cards.client.models.NetworkState;

public final class NetworkStateObserver implements Observer {
    @Override
    public final void onChanged(Object value) {
        Log.d("network result", ((NetworkState) value).toString());
    }
}
