/*
 * Plugs OkHttp into Glide's loading of GlideUrl models as InputStreams. Every loader accepts any
 * GlideUrl and fetches it with an OkHttpStreamFetcher over its client. The no-argument Factory
 * shares one lazily built client across all such factories. That client has a 10 MiB disk cache in
 * a fixed directory and adds cacheInterceptor as a network interceptor. A Factory given its own
 * client uses that client instead, and never closes it.
 */
package com.synera.cards.client.utils;

import androidx.annotation.Nullable;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.File;
import java.io.InputStream;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    public final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override @Nullable
    public LoadData<InputStream> buildLoadData(GlideUrl model,
                                               int width, int height, Options options) {
        // The GlideUrl itself serves as the cache key for this load.
        return new LoadData<>(model, new OkHttpStreamFetcher(client, model));
    }

    @Override public boolean handles(GlideUrl url) {
        return true;
    }

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        public static final CacheInterceptor cacheInterceptor = new CacheInterceptor();
        /**
         * Volatile, so the double-checked creation below publishes a fully built client to other
         * threads.
         */
        public static volatile OkHttpClient sharedClient;
        public final OkHttpClient client;

        /**
         * Constructor for a new Factory that runs requests using a static singleton client.
         */
        public Factory() {
            this(getSharedClient());
        }

        /**
         * Builds the client only the first time. Locking on the class ensures that concurrent
         * first calls create one client, not several.
         */
        private static OkHttpClient getSharedClient() {
            if (sharedClient == null) {
                synchronized (Factory.class) {
                    if (sharedClient == null) {
                        int cacheSize = 10 * 1024 * 1024; // 10 MiB
                        Cache cache = new Cache(new File("/sdcard/mcache"), cacheSize);
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        builder.cache(cache);
                        builder.addNetworkInterceptor(cacheInterceptor);
                        sharedClient = builder.build();
                    }
                }
            }
            return sharedClient;
        }

        /**
         * Constructor for a new Factory that runs requests using given client.
         *
         * @param client this is typically an instance of {@code OkHttpClient}.
         */
        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Each build returns a new loader, but all of them share this factory's client.
            return new OkHttpUrlLoader(client);
        }

        @Override public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}
