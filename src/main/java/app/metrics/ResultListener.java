package app.metrics;

import requests.ImageRequest;

/**
 * Called once for each finished image request.
 */
public interface ResultListener {
    void onResult(ImageRequest request);
}
