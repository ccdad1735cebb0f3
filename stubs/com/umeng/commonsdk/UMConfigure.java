/*
 * Stand-in for the Umeng common SDK's UMConfigure, which no registry serves. It keeps the
 * configuration it is given so that it can be read back.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private static String appKey;
    private static String channel;
    private static int deviceType;

    /**
     * pushSecret is ignored here, while the SDK's init takes it for its push service.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }

    public static int getDeviceType() {
        return deviceType;
    }
}
