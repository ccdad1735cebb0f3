/*
 * Sets up and toggles two push services, JPush and MiPush. init starts JPush with the channel and
 * the user id as alias, then schedules MiPush registration on TaskRunner. The preference
 * "srp_set_inform" (default true) is the shared switch. resumePush sets it to true and
 * re-registers both services; stopPush sets it to false and unregisters both. MiPush registration
 * is skipped while the switch is false.
 */
package com.elnelin.ichong.utils.project;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.elnelin.ichong.base.BaseApp;
import com.elnelin.ichong.utils.common.PreferenceHelper;
import com.elnelin.ichong.utils.common.TaskRunner;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * push 管理类
 */
public class PushManager {
    public static void init(Context context)
    {
        initJPush(context);
        registerMiPush();
    }

    private static void registerMiPush() {
        // Built on the calling thread, so uid is captured now; version is the one
        // DeviceInfo.getCommonParams sends.
        final String[] params = {
                "app_channel=" + "xiaomi",
                "version=" + "1.1.1",
                "uid=" + UserUtils.getUid(),
        };
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The switch is read when the task runs, not when it is scheduled, so a stopPush
                // that lands first cancels the registration.
                if (PreferenceHelper.getInstance().getBoolean("srp_set_inform", true)) {
                    MiPushClient.registerPush(BaseApp.appContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                    // Subscribes to three topics, each a "key=value" string such as "uid="
                    // followed by the user id.
                    for (int i = 0; i < params.length; i++)
                        MiPushClient.subscribe(BaseApp.appContext, params[i], null);
                }
            }
        });
    }


    /**
     * 打开push
     */
    public static void resumePush() {
        JPushInterface.resumePush(BaseApp.instance);
        JPushInterface.setChannel(BaseApp.instance, "xiaomi");
        JPushInterface.setAlias(BaseApp.instance, 1, UserUtils.getUid());
        // The flag is stored before registerMiPush, whose task checks it; with the reverse order,
        // a stored false would skip registration.
        PreferenceHelper.getInstance().putBoolean("srp_set_inform", true);
        registerMiPush();
    }

    /**
     * 停止push
     */
    public static void stopPush() {
        JPushInterface.stopPush(BaseApp.instance);
        MiPushClient.unregisterPush(BaseApp.instance);
        PreferenceHelper.getInstance().putBoolean("srp_set_inform", false);
    }

    private static void initJPush(Context context) {
        JPushInterface.init(context);
        JPushInterface.setChannel(context, "xiaomi");
        JPushInterface.setAlias(context, 1, UserUtils.getUid());
    }
}
