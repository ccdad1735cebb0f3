/*
 * Names a folder inside the app cache directory; new File only builds the path and creates
 * nothing.
 */
package com.elnelin.ichong.utils.common;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its caches.
 */
public class CacheUtils {

    /**
     * The HTTP cache's directory, under the app's cache directory.
     */
    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "http");
    }
}
