/*
 * Stand-in for update-app's DownloadService, which no registry serves: isRunning is true while a
 * download runs, and DownloadCallback hears of its start, size, progress, end and error.
 */
package com.vector.update_app.service;

import java.io.File;

/**
 * This class is not an Android Service here, unlike the library's.
 */
public class DownloadService {
    public static boolean isRunning;

    public interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long totalSize);

        void setMax(long totalSize);

        boolean onFinish(File file);

        boolean onInstallAppAndAppOnForeground(File file);

        void onError(String msg);
    }
}
