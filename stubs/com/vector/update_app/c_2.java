/*
 * Stand-in for update-app's UpdateAppManager, which no registry serves, under the names its caller
 * uses: a(context, bean, callback) is download(...). It hands the download to the bean's
 * HttpManager, naming the file after the URL, and reports to DownloadService's callback.
 */
package com.vector.update_app;

import android.content.Context;

import com.vector.update_app.service.DownloadService;

import java.io.File;

public class c_2 {
    public static void a(Context context, b_2 bean, final DownloadService.b_2 callback) {
        String url = bean.getApkFileUrl();
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        if (!fileName.endsWith(".apk")) {
            fileName = "temp.apk";
        }
        DownloadService.a = true;
        bean.getHttpManager().download(url, bean.getTargetPath(), fileName, new a_2.b_2() {
            private int oldRate = -1;

            @Override
            public void a() {
                callback.a();
            }

            @Override
            public void a(float progress, long total) {
                int rate = Math.round(progress * 100);
                if (rate != oldRate) {
                    oldRate = rate;
                    callback.a(total);
                    callback.a(progress, total);
                }
            }

            @Override
            public void a(String error) {
                DownloadService.a = false;
                callback.a(error);
            }

            @Override
            public void a(File file) {
                DownloadService.a = false;
                callback.a(file);
            }
        });
    }
}
