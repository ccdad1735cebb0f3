/*
 * Stand-in for the JPush SDK's JPushInterface, which no registry serves. It reaches no push
 * server; it keeps what it is told (init, channel, alias, stop and resume) so that it can be read
 * back.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean initialized;
    private static boolean stopped;
    private static String channel;
    private static String alias;

    public static void init(Context context) {
        initialized = true;
    }

    public static void setChannel(Context context, String channel) {
        JPushInterface.channel = channel;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getAlias() {
        return alias;
    }
}
