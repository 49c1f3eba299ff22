package helpers;

import android.os.Bundle;

/**
 * Fragment and activity arguments: a Bundle holding one string.
 */
public final class BundleFactory {

    private BundleFactory() {
    }

    public static Bundle withString(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static Bundle of(String key, String value) {
        return withString(key, value);
    }
}
