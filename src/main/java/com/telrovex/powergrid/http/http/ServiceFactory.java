/*
 * Builds Retrofit service proxies on an OkHttp client that trusts the system certificate store,
 * times out after 60 seconds and logs basic request lines. Every call through createService(Class)
 * or createService2 builds a fresh client and Retrofit, overwrites the static sClient and
 * sRetrefit, and hands the client to OkHttpUtils. The isToken flag picks TokenInterceptor or
 * HeaderInterceptor. The overloads taking a base URL or a client build their own Retrofit with a
 * default Gson converter. The base-URL-only overload reuses whatever sClient the last build left.
 */
package com.telrovex.powergrid.http.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telrovex.powergrid.utils.UrlUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {

    private static final String TAG = "net";
    public static final String BASE_URL = UrlUtils.server+"/";
    /**
     * Used for the connect, write and read timeouts alike, in seconds.
     */
    private static final int DEFAULT_TIMEOUT = 60;
    private static Retrofit sRetrefit;
    /**
     * Replaced on each getRetrefit call and null until the first call.
     */
    private static OkHttpClient sClient;

    // Client https
    public static Retrofit getRetrefit(boolean isToken) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //使用系统默认的证书校验
        try {
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            // The first trust manager is cast to X509TrustManager because OkHttp takes it
            // alongside the socket factory.
            builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) (trustManagers[0]));
        } catch (Exception e) {
            // On any failure the builder keeps OkHttp's default TLS setup, and the build
            // continues.
            e.printStackTrace();
        }
        if (isToken) {
            sClient = builder
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(new TokenInterceptor())
                    .addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                    .retryOnConnectionFailure(true)//错误重连
                    .build();
        } else {
            sClient = builder
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor())
                    .addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                    .retryOnConnectionFailure(true)//错误重连
                    .build();
        }
        OkHttpUtils.initClient(sClient);
        // Lenient mode lets Gson accept JSON that strict parsing would reject, such as unquoted
        // names.
        Gson gson = new GsonBuilder()
                //配置gson
                .setLenient()
                .create();
        sRetrefit = new Retrofit.Builder()
                .client(sClient)
                .baseUrl(UrlUtils.server + "/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return sRetrefit;
    }

    /**
     * Uses TokenInterceptor; createService2 below is identical but uses HeaderInterceptor.
     */
    public static <T> T createService(Class<T> serviceClass) {
        return getRetrefit(true).create(serviceClass);
    }

    public static <T> T createService2(Class<T> serviceClass) {
        return getRetrefit(false).create(serviceClass);
    }
    public static <T> T createService(Retrofit retrofit,Class<T> serviceClass){
        return retrofit.create(serviceClass);
    }

    /**
     * Returns the client from the most recent getRetrefit call, or null if none has run.
     */
    public static OkHttpClient getsClient() {
        return sClient;
    }

    public static <T> T createService(String baseUrl, Class<T> serviceClass) {
        // Relies on sClient from an earlier getRetrefit call, and its Gson converter is not
        // lenient.
        Retrofit mRetrofit = new Retrofit.Builder()
                .client(sClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return mRetrofit.create(serviceClass);
    }

    /**
     * 使用自定义OkHttpClient的构建Service
     */
    public static <T> T createService(Class<T> serviceClass, OkHttpClient client) {
        Retrofit mRetrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return mRetrofit.create(serviceClass);
    }

    /**
     * 使用自定义URL和OkHttpClient的构建Service
     */
    public static <T> T createService(String baseUrl, Class<T> serviceClass, OkHttpClient client) {
        Retrofit mRetrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return mRetrofit.create(serviceClass);
    }

    /**
     * 获取登录iService
     */
    public static LoginService loginApi() {
        return createService(LoginService.class);
    }
    /**
     * 获取登录iService
     */
    public static LoginService loginApi2() {
        return createService2(LoginService.class);
    }

    /**
     * 通用
     */
    public static NetService pgApi() {
        // Each call builds a new client and Retrofit, so callers that keep the returned service
        // avoid rebuilding them.
        return createService(NetService.class);
    }




}
