/*
 * Adds a ClientType header with the value MANAGE_ANDROID to every outgoing request, building a
 * copy of the request because OkHttp requests cannot be changed in place.
 */
package com.telrovex.powergrid.http.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

//--------------------无token的请求头拦截器-----------------
public class HeaderInterceptor implements Interceptor {

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .addHeader("ClientType", "MANAGE_ANDROID")
                .build());
    }
}
