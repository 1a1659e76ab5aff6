/*
 * Registered as the application's Glide module, it makes Glide fetch GlideUrl models as
 * InputStreams through OkHttp. It does this instead of using Glide's default URL fetcher.
 */
package com.telrovex.powergrid.http.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * glide修改https访问方式
 */
@GlideModule
public class UnsafeOkHttpGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient okHttpClient = new OkHttpClient();

        // replace drops the loaders already registered for this model and data pair, so every URL
        // image load uses this client.
        registry.replace(GlideUrl.class,
                InputStream.class,
                new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
