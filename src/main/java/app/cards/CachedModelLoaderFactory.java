package app.cards;

import df.d0_2;

/**
 * Creates loaders that all share the client given here.
 */
public final class CachedModelLoaderFactory implements u0.s_2 {
    public CachedModelLoaderFactory(d0_2 client) {
        this.client = client;
    }

    @Override
    public final u0.r_2 a(u0.z multiFactory) {
        return new CachedModelLoader(this.client);
    }

    public final d0_2 client;
    public static volatile d0_2 sharedClient;
    /**
     * sharedClient is volatile so threads see its latest value; lock is a shared object.
     */
    public static final jf.a_2 lock = new jf.a_2(1);
}
