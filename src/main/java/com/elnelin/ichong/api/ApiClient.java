package com.elnelin.ichong.api;

import b.x;

import com.elnelin.ichong.api.convert.GsonConverterFactory;
import com.elnelin.ichong.base.BaseApp;
import com.elnelin.ichong.utils.common.CacheUtils;
import com.elnelin.ichong.utils.common.HttpClientHolder;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Process-wide entry point for building ApiService instances.
 */
public class ApiClient {

    /**
     * volatile is what keeps double-checked locking sound: no thread can see a partly constructed
     * instance.
     */
    private static volatile ApiClient instance = null;
    private static Retrofit retrofit;

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        //双重判空加锁机制 线程安全
        if (instance == null) {

            synchronized (ApiClient.class) {

                if (instance == null) {
                    instance = new ApiClient();
                }

            }
        }

        return instance;
    }

    /**
     * Each call makes a new service proxy, but they all share one Retrofit instance.
     */
    public ApiService createService() {
        return buildRetrofit().create(ApiService.class);
    }


    private Retrofit buildRetrofit() {

        // Scalars must come before Gson. Retrofit picks the first factory that accepts a type, and
        // Gson accepts every type.
        if (retrofit == null) {

            // Create Okhttp Instance
            x httpClient = new x.a_2()
                    .a(new b.c_2(CacheUtils.getCacheDir(BaseApp.instance), 61644800L))
                    .a(new AuthInterceptor())
                    .a(new ParamInterceptor())
                    .b(true)
                    .a(30, TimeUnit.SECONDS)
                    .b(30, TimeUnit.SECONDS)
                    .c(30, TimeUnit.SECONDS)
                    .a(false)
                    .a();

            // Create Retrofit Instance
            retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl("https://core.petapp.example/api/v1/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(HttpClientHolder.getClient()))
                .build();

        }

        return retrofit;

    }

}
