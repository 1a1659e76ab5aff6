/*
 * Rewrites each outgoing request when SharePreUtil holds a non-empty token and the URL does not
 * contain app/common/upload. In that case the User-Agent becomes the WebView default,
 * Authorization carries the raw token, ClientType is set and caching is disabled.
 */
package com.telrovex.powergrid.http.http;

import android.text.TextUtils;
import android.webkit.WebSettings;

import com.telrovex.powergrid.base.Application;
import com.telrovex.powergrid.utils.SharePreUtil;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

//--------------------token添加拦截器-----------------
public class TokenInterceptor implements Interceptor {
    /**
     * noCache makes OkHttp refuse a cached response unless the server validates it.
     */
    public static final CacheControl FORCE_NETWORK = new CacheControl.Builder().noCache().build();

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        // Other requests, uploads included, go on unchanged.
        return chain.proceed(!TextUtils.isEmpty(SharePreUtil.getToken())&&!chain.request().url().toString().contains("app/common/upload") ? chain.request().newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", WebSettings.getDefaultUserAgent(Application.getInstance()))
                .addHeader("Authorization", SharePreUtil.getToken())
                .addHeader("ClientType", "MANAGE_ANDROID")
                .cacheControl(FORCE_NETWORK)
                .build() : chain.request().newBuilder().build());
    }
}
