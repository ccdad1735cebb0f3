/*
 * Clears the app's cached images and HTTP responses: clearCache drops Glide's memory cache, queues
 * the disk-cache clearing on TaskRunner, then recursively empties the HTTP cache directory through
 * deleteContents, whose result tells whether every file went.
 */
package com.elnelin.ichong.utils.project.video;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.elnelin.ichong.utils.common.CacheUtils;
import com.elnelin.ichong.utils.common.TaskRunner;

import java.io.File;

public class CacheCleaner {

    /**
     * Call on the main thread. Empties Glide's memory cache at once and its disk cache on a worker
     * thread, then deletes what the HTTP cache holds; false when some file could not be deleted.
     */
    public static boolean clearCache(Context context) {
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        // Glide requires disk clearing off the main thread, so it may still be running when
        // clearCache returns, and the returned flag does not cover it.
        TaskRunner.getInstance().execute(glide::clearDiskCache);
        return deleteContents(CacheUtils.getCacheDir(context));
    }

    /**
     * The directory itself stays, so the HTTP cache can write to it again.
     */
    private static boolean deleteContents(File dir) {
        boolean deleted = true;
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable directory; that counts as nothing to
        // delete.
        if (files == null)
            return true;
        for (File file : files) {
            // A directory is emptied first because File.delete fails on a non-empty one; &= keeps
            // any earlier false.
            if (file.isDirectory())
                deleted &= deleteContents(file);
            deleted &= file.delete();
        }
        return deleted;
    }
}
