/*
 * Lazily creates one shared ApiClient and, on the first createService call, one Retrofit built on
 * an OkHttp client with a disk cache, AuthInterceptor then ParamInterceptor, 30-second timeouts
 * and redirects off; later calls reuse that Retrofit.
 */
package com.elnelin.ichong.api;

import okhttp3.OkHttpClient;

import com.elnelin.ichong.api.convert.GsonConverterFactory;
import com.elnelin.ichong.base.BaseApp;
import com.elnelin.ichong.utils.common.CacheUtils;
import com.elnelin.ichong.utils.common.GsonHolder;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed object to
     * threads that skip the synchronized block.
     */
    private static volatile ApiClient instance = null;
    private static Retrofit retrofit;

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        //双重判空加锁机制 线程安全
        if (instance == null) {

            synchronized (ApiClient.class) {

                // Rechecked under the lock because another thread may have created the instance
                // while this one waited.
                if (instance == null) {
                    instance = new ApiClient();
                }

            }
        }

        return instance;
    }

    public ApiService createService() {
        return buildRetrofit().create(ApiService.class);
    }


    private Retrofit buildRetrofit() {

        // Settings are fixed at first build: the cache limit is OkHttp's maximum size in bytes,
        // the base URL must end in "/" for ApiService's relative paths to resolve under it, and
        // ScalarsConverterFactory comes first so strings and primitives are handled before the
        // Gson factory, which accepts any type.
        if (retrofit == null) {

            // Create Okhttp Instance
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .cache(new okhttp3.Cache(CacheUtils.getCacheDir(BaseApp.instance), 61644800L))
                    .addInterceptor(new AuthInterceptor())
                    .addInterceptor(new ParamInterceptor())
                    .retryOnConnectionFailure(true)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .followRedirects(false)
                    .build();

            // Create Retrofit Instance
            retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(System.getProperty("ichong.api.base", "https://core.petapp.example/api/v1/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonHolder.getGson()))
                .build();

        }

        return retrofit;

    }

}
