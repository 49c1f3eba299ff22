package app.metrics;

import android.content.Context;

import java.util.ArrayList;

import requests.ImageRequest;

public final class CompositeResultListener implements ResultListener {
    public final ArrayList listeners;

    public CompositeResultListener(Context context, MlKitLoggingOptions mlKitLoggingOptions) {
        this.listeners = new ArrayList();
        this.listeners.add(new FirelogEventSender(context, mlKitLoggingOptions));
    }

    @Override
    public final void onResult(ImageRequest imageRequest) {
        // Listeners are called in insertion order; an exception from one stops the rest.
        for (ResultListener listener : (ArrayList<ResultListener>) this.listeners) {
            listener.onResult(imageRequest);
        }
    }
}
