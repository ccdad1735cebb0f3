/*
 * Stand-in for update-app's HttpManager, which no registry serves: how the library asks the app
 * to fetch. FileCallback reports a download's start, progress, error and saved file.
 */
package com.vector.update_app;

import java.io.File;
import java.util.Map;

public interface HttpManager {
    void asyncGet(String url, Map<String, String> params, Callback callback);

    void asyncPost(String url, Map<String, String> params, Callback callback);

    void download(String url, String path, String fileName, FileCallback callback);

    /**
     * Empty here; the library's Callback has onResponse and onError.
     */
    interface Callback {
    }

    interface FileCallback {
        void onBefore();

        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);
    }
}
