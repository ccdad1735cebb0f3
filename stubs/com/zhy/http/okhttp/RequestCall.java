/*
 * Stand-in for okhttputils' RequestCall, which no registry serves. execute(callback) runs the GET
 * through OkHttp off the main thread and reports the start, the saved file or the error to the
 * callback on the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    /**
     * Always 0 here, whereas okhttputils passes the id set on its builder.
     */
    private static final int ID = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;

    RequestCall(String url) {
        this.url = url;
    }

    public void execute(final FileCallBack callback) {
        final Request request = new Request.Builder().url(url).build();
        // Posted, so onBefore runs only after execute returns, whereas okhttputils calls it
        // directly before enqueueing.
        mainHandler.post(() -> callback.onBefore(request, ID));
        OkHttpUtils.CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onError(call, null, e, ID));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code is " + response.code());
                    }
                    File file = callback.saveFile(response, ID);
                    mainHandler.post(() -> callback.onResponse(file, ID));
                } catch (Exception e) {
                    mainHandler.post(() -> callback.onError(call, response, e, ID));
                } finally {
                    response.close();
                }
            }
        });
    }
}
