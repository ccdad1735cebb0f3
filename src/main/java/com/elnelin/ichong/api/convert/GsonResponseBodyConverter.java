package com.elnelin.ichong.api.convert;

import b.ad;

import com.elnelin.ichong.utils.common.b.f;
import com.elnelin.ichong.utils.common.b.v;

import java.io.IOException;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ad, T> {
    private final f gson;
    private final v<T> adapter;

    GsonResponseBodyConverter(f gson, v<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * The body is closed in finally, so its stream is released even when parsing throws.
     */
    @Override public T convert(ad value) throws IOException {
        com.elnelin.ichong.utils.common.b.d.a_2 jsonReader = gson.a(value.charStream());
        try {
            return adapter.b(jsonReader);
        } finally {
            value.close();
        }
    }
}
