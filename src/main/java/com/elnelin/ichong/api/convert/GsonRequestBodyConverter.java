/*
 * Serializes a value to JSON with the shared Gson settings and wraps it as a UTF-8
 * application/json request body.
 */
package com.elnelin.ichong.api.convert;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final com.google.gson.TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, com.google.gson.TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public RequestBody convert(T value) throws IOException {
        okio.Buffer buffer = new okio.Buffer();
        // Writes into an in-memory okio Buffer, so the whole body is built before sending and its
        // length is known.
        OutputStreamWriter osw = new OutputStreamWriter(buffer.outputStream(), UTF_8);

        com.google.gson.stream.JsonWriter jsonWriter = gson.newJsonWriter(osw);
        adapter.write(jsonWriter, value);
        // Closing the writer flushes OutputStreamWriter's buffered chars into the buffer; reading
        // the bytes before this could lose the tail.
        jsonWriter.close();

        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
