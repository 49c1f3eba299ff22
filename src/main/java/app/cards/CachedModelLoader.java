package app.cards;

import df.d0_2;

/**
 * Accepts every model, which is cast to u0.h.
 */
public final class CachedModelLoader implements u0.r_2 {
    public final d0_2 client;

    public CachedModelLoader(d0_2 client) {
        this.client = client;
    }

    @Override
    public final boolean a(Object model) {
        u0.h glideUrl = (u0.h) model;
        return true;
    }

    @Override
    public final u0.q_2 b(Object model, int width, int height, o0.i options) {
        u0.h glideUrl = (u0.h) model;
        // Fetches with the shared client, using the url both as cache key and as the fetcher
        // source.
        return new u0.q_2(glideUrl, new n0.a_2 (this.client, glideUrl));
    }
}
