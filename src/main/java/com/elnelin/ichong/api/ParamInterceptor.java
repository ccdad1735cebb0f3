/*
 * Runs after AuthInterceptor in ApiClient's chain and rewrites the URL and headers before the
 * request goes on.
 */
package com.elnelin.ichong.api;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.elnelin.ichong.utils.project.DeviceInfo;

import java.io.IOException;

/**
 * Stamps every request with app_channel, version, device_id, phone_imei and plat;
 * app_channel, version and plat are literals, device_id and phone_imei come from DeviceInfo.
 */
public class ParamInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request original = chain.request();

        // Parameters are appended, not replaced, so a query that already holds one of these names
        // ends up with two; addEncodedQueryParameter treats the DeviceInfo values as already
        // percent-encoded.
        HttpUrl.Builder urlBuilder = original.url().newBuilder()
                .scheme(original.url().scheme())
                .host(original.url().host())
                .addEncodedQueryParameter("app_channel", "xiaomi")
                .addEncodedQueryParameter("version", "1.1.1")
                .addEncodedQueryParameter("device_id", DeviceInfo.getDeviceId())
                .addEncodedQueryParameter("phone_imei", DeviceInfo.getImei())
                .addEncodedQueryParameter("plat", "android");

        // Method and body pass through unchanged; the Connection: close header asks that the
        // socket not be reused after this response.
        Request.Builder requestBuilder = original.newBuilder()
                .addHeader("Connection", "close")
                .method(original.method(), original.body())
                .url(urlBuilder.build());

        return chain.proceed(requestBuilder.build());

    }
}
