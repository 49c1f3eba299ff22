package app.util;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Small factories for one-entry argument bundles and read-only map copies.
 */
public final class BundleFactory {

    private BundleFactory() {
    }

    /**
     * A new Bundle holding one string under key.
     */
    public static Bundle create(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static Bundle bundleOf(String key, String value) {
        return create(key, value);
    }

    public static Bundle of(String key, String value) {
        return create(key, value);
    }

    /**
     * A read-only copy, so later changes to the given map do not show through.
     */
    public static <K, V> Map<K, V> unmodifiableCopy(Map<K, V> map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }
}
