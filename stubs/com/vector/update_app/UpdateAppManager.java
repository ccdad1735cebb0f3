/*
 * Stand-in for update-app's UpdateAppManager, which no registry serves. download hands the
 * download to the bean's HttpManager, naming the file after the URL, and reports to
 * DownloadService's callback.
 */
package com.vector.update_app;

import android.content.Context;

import com.vector.update_app.service.DownloadService;

import java.io.File;

public class UpdateAppManager {
    public static void download(Context context, UpdateAppBean bean, final DownloadService.DownloadCallback callback) {
        String url = bean.getApkFileUrl();
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        if (!fileName.endsWith(".apk")) {
            fileName = "temp.apk";
        }
        // The library sets this flag inside a started DownloadService. This stub sets and clears
        // it itself and starts no service.
        DownloadService.isRunning = true;
        bean.getHttpManager().download(url, bean.getTargetPath(), fileName, new HttpManager.FileCallback() {
            private int oldRate = -1;

            @Override
            public void onBefore() {
                callback.onStart();
            }

            @Override
            public void onProgress(float progress, long total) {
                int rate = Math.round(progress * 100);
                if (rate != oldRate) {
                    oldRate = rate;
                    callback.setMax(total);
                    callback.onProgress(progress, total);
                }
            }

            @Override
            public void onError(String error) {
                DownloadService.isRunning = false;
                callback.onError(error);
            }

            @Override
            public void onResponse(File file) {
                DownloadService.isRunning = false;
                callback.onFinish(file);
            }
        });
    }
}
