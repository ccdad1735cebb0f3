/*
 * Stand-in for update-app's DownloadService, which no registry serves, under the names its caller
 * uses: a is isRunning (true while a download runs) and b_2 is DownloadCallback, whose a() is
 * onStart, a(float,long) onProgress, a(long) setMax, a(File) onFinish,
 * b(File) onInstallAppAndAppOnForeground and a(String) onError.
 */
package com.vector.update_app.service;

import java.io.File;

public class DownloadService {
    public static boolean a;

    public interface b_2 {
        void a();

        void a(float progress, long totalSize);

        void a(long totalSize);

        boolean a(File file);

        boolean b(File file);

        void a(String msg);
    }
}
