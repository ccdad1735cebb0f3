package com.elnelin.ichong.api.convert;

import b.ab;
import b.ad;

import com.elnelin.ichong.utils.common.b.f;
import com.elnelin.ichong.utils.common.b.v;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {

    /**
     * Failing here surfaces a missing parser when ApiClient is set up, not on the first request.
     */
    public static GsonConverterFactory create(f gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new GsonConverterFactory(gson);
    }

    private final f gson;

    private GsonConverterFactory(f gson) {
        this.gson = gson;
    }

    /**
     * This accepts every type, which is why Scalars must be registered ahead of it.
     */
    @Override
    public Converter<ad, ?> responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {
        // Retrofit caches the converter per service method, so this lookup runs once per method
        // rather than once per call.
        v<?> adapter = gson.a(com.elnelin.ichong.utils.common.b.c.a_2.a(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, ab> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        v<?> adapter = gson.a(com.elnelin.ichong.utils.common.b.c.a_2.a(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
