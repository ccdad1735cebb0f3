/*
 * Stand-in for okhttputils' RequestCall, which no registry serves. b(callback) is execute(callback)
 * under its caller's name: it runs the GET through OkHttp off the main thread and reports the
 * start, the saved file or the error to the callback on the main thread.
 */
package com.g.a.a;

import android.os.Handler;
import android.os.Looper;

import com.g.a.a.b.b_2;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final int ID = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;

    RequestCall(String url) {
        this.url = url;
    }

    public void b(final b_2 callback) {
        final Request request = new Request.Builder().url(url).build();
        mainHandler.post(() -> callback.a(request, ID));
        a_2.CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.a(call, null, e, ID));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code is " + response.code());
                    }
                    File file = callback.saveFile(response, ID);
                    mainHandler.post(() -> callback.a(file, ID));
                } catch (Exception e) {
                    mainHandler.post(() -> callback.a(call, response, e, ID));
                } finally {
                    response.close();
                }
            }
        });
    }
}
