package com.elnelin.ichong.api.convert;

import b.ab;
import b.v;

import com.elnelin.ichong.utils.common.b.f;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter<T, ab> {
    /**
     * The declared charset matches the UTF_8 writer below, so the header and the bytes agree.
     */
    private static final v MEDIA_TYPE = v.a("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final f gson;
    private final com.elnelin.ichong.utils.common.b.v<T> adapter;

    GsonRequestBodyConverter(f gson, com.elnelin.ichong.utils.common.b.v<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * The whole body is serialized into memory before it is sent.
     */
    @Override public ab convert(T value) throws IOException {
        c.c_2 buffer = new c.c_2();
        OutputStreamWriter osw = new OutputStreamWriter(buffer.c(), UTF_8);

        com.elnelin.ichong.utils.common.b.d.c_2 jsonWriter = gson.a(osw);
        adapter.a(jsonWriter, value);
        // Close before reading the buffer so that all text written through osw has reached it.
        jsonWriter.close();

        return ab.create(MEDIA_TYPE, buffer.o());
    }
}
