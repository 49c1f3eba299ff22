/*
 * Glide calls this factory to create loaders. Each build returns a new CachedModelLoader that
 * shares the one Call.Factory given to the constructor, and teardown has nothing to release.
 */
package app.cards;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

public final class CachedModelLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
    public CachedModelLoaderFactory(Call.Factory client) {
        this.client = client;
    }

    @Override
    public final ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new CachedModelLoader(this.client);
    }

    @Override
    public final void teardown() {
    }

    public final Call.Factory client;
    /**
     * A static client reachable without a factory instance; volatile makes a value written on one
     * thread visible to the others.
     */
    public static volatile Call.Factory sharedClient;
    public static final Object lock = new Object();
}
