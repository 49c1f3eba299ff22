/*
 * Lets Glide fetch GlideUrl models through an OkHttp Call.Factory. Every URL is accepted, and each
 * load pairs the URL with an OkHttpStreamFetcher built on the client given to the constructor.
 */
package app.cards;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;

import okhttp3.Call;

/**
 * Accepts every model, which is a GlideUrl.
 */
public final class CachedModelLoader implements ModelLoader<GlideUrl, InputStream> {
    public final Call.Factory client;

    public CachedModelLoader(Call.Factory client) {
        this.client = client;
    }

    @Override
    public final boolean handles(GlideUrl glideUrl) {
        return true;
    }

    @Override
    public final LoadData<InputStream> buildLoadData(GlideUrl glideUrl, int width, int height, Options options) {
        // The GlideUrl itself is the source key, so width, height and options change neither the
        // cache key nor the fetch.
        return new LoadData<>(glideUrl, new OkHttpStreamFetcher(this.client, glideUrl));
    }
}
