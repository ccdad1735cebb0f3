/*
 * Stand-in for update-app's HttpManager, which no registry serves, under the names its caller
 * uses: a_3 is Callback and b_2 is FileCallback, whose a() is onBefore, a(float,long)
 * onProgress, a(String) onError and a(File) onResponse.
 */
package com.vector.update_app;

import java.io.File;
import java.util.Map;

public interface a_2 {
    void asyncGet(String url, Map<String, String> params, a_3 callback);

    void asyncPost(String url, Map<String, String> params, a_3 callback);

    void download(String url, String path, String fileName, b_2 callback);

    interface a_3 {
    }

    interface b_2 {
        void a();

        void a(float progress, long total);

        void a(String error);

        void a(File file);
    }
}
