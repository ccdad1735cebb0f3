/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent, which no registry serves. It sends
 * nothing; it keeps what the app tells it so that it can be read back.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static boolean catchUncaughtExceptions;
    private static String resumedPage;

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    public static void onResume(Context context) {
        resumedPage = context.getClass().getName();
    }

    public static void onPause(Context context) {
        if (context.getClass().getName().equals(resumedPage)) {
            resumedPage = null;
        }
    }

    public static boolean isCatchUncaughtExceptions() {
        return catchUncaughtExceptions;
    }

    /** The page last resumed and not paused since, or null. */
    public static String getResumedPage() {
        return resumedPage;
    }
}
