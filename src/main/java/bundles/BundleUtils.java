package bundles;

import android.os.Bundle;

/**
 * Task parameters: a Bundle holding one string.
 */
public final class BundleUtils {

    private BundleUtils() {
    }

    public static Bundle create(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
