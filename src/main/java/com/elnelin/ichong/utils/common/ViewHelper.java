package com.elnelin.ichong.utils.common;

import android.os.Looper;

public class ViewHelper {

    /**
     * Gives the calling thread a Looper, which the particle animators need to run on.
     */
    public static void prepare() {
        // Looper.prepare throws if the thread already has one, so a repeated call does nothing.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }
}
