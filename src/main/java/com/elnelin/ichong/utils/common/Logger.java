/*
 * Writes messages to Logcat under one fixed tag, and builds an optional header describing where it
 * was called from. Only the error level is public; log maps levels 1 to 4 to debug, info, warn and
 * error, and any other level to debug. The enabled flag switches off all output.
 */
package com.elnelin.ichong.utils.common;

import android.util.Log;

/**
 * Logger 日志打印类
 * <p> 可根据调节enabled 开关，打印类名、方法、线程以及时间
 */
public class Logger {

    private static String TAG = "-----ichong";
    private static boolean enabled = true;

    public static void error(String msg) {
        // Level 4 selects Log.e in log.
        log(TAG, msg, 4);
    }

    private static void log(String tag, String msg, int level) {
        if (enabled) {
            if (msg == null) {
                // Swaps null for the text null, so Log is never handed a null message.
                msg = "null";
            }
            if (1 == level) {
                Log.d(tag, msg);
            }
            else if (2 == level) {
                Log.i(tag, msg);
            }
            else if (3 == level) {
                Log.w(tag, msg);
            }
            else if (4 == level) {
                Log.e(tag, msg);
            }
            else {
                Log.d(tag, msg);
            }
        }
    }

    public static String getCallerInfo() {
        StringBuffer headMsg = new StringBuffer();
        // stacks[0] is getCallerInfo itself, so stacks[1] is the method that called it, and its
        // class, method and line go into the header.
        StackTraceElement[] stacks = new Throwable().getStackTrace();
        headMsg.append("class: ").append(stacks[1].getClassName()).append(";    method: ")
                .append(stacks[1].getMethodName()).append(";    number: ").append(stacks[1].getLineNumber())
                .append(";   thread: ").append(Thread.currentThread().getName()).append(";    time: ")
                .append(System.currentTimeMillis() + "---");
        return headMsg.toString();
    }
}
