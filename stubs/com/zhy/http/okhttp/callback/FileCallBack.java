/*
 * Stand-in for okhttputils' FileCallBack (with the Callback members it inherits), which no
 * registry serves. saveFile writes the response body to the given folder and file, reporting
 * progress on the main thread.
 */
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class FileCallBack {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void onBefore(Request request, int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Response response, Exception e, int id);

    public abstract void onResponse(File file, int id);

    public String validateError(Exception e, Response response) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    public File saveFile(Response response, final int id) throws IOException {
        final long total = response.body().contentLength();
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        byte[] buf = new byte[8192];
        long sum = 0;
        try (InputStream is = response.body().byteStream(); OutputStream os = new FileOutputStream(file)) {
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
                sum += len;
                final float progress = sum * 1.0f / total;
                mainHandler.post(() -> inProgress(progress, total, id));
            }
        }
        return file;
    }
}
