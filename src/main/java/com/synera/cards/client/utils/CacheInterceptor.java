package com.synera.cards.client.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor of the image client: lets the OkHttp disk cache keep every image answer for
 * a day, whatever cache headers the server sent.
 */
public class CacheInterceptor implements Interceptor {
    public static final int MAX_AGE_SECONDS = 24 * 60 * 60;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + MAX_AGE_SECONDS)
                .build();
    }
}
