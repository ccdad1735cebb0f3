/*
 * compress answers at once on the caller's thread: callback.onStatus gets the file's absolute path
 * before compress returns, so a caller's code after the call runs after the callback.
 */
package com.elnelin.ichong.utils.project.video;

import android.app.Activity;

import com.elnelin.ichong.callback.StatusCallback;

import java.io.File;

/**
 * Stand-in: compressing video needs a codec no served package brings, so the original file is
 * handed on, through onStatus like a compressed one would be.
 */
public class VideoCompressUtils {

    public static void compress(Activity activity, File file, StatusCallback callback) {
        callback.onStatus(file.getAbsolutePath());
    }
}
