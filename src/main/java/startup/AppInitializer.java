package startup;

/**
 * Holds the image cache version: the day number when it was initialised. Image loads use it as
 * their signature, so cached images are fetched again once a day.
 */
public final class AppInitializer {

    private static final long DAY_MS = 24L * 60L * 60L * 1000L;
    private static AppInitializer instance;

    private final long cacheVersion;

    private AppInitializer(long cacheVersion) {
        this.cacheVersion = cacheVersion;
    }

    /** Starts a new cache version for the current day. */
    public static synchronized void initialize() {
        instance = new AppInitializer(System.currentTimeMillis() / DAY_MS);
    }

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            initialize();
        }
        return instance;
    }

    public long getCacheVersion() {
        return cacheVersion;
    }
}
