/*
 * Application subclass that publishes itself through static fields, records its start time, and on
 * creation registers the network-state receiver and initialises push and Umeng analytics with
 * crash capture. It answers memory pressure by clearing or trimming Glide's in-memory cache, and
 * exposes screen size through ScreenUtils.
 */
package com.elnelin.ichong.base;

import android.app.Application;
import android.content.Context;

import com.elnelin.ichong.utils.common.ScreenUtils;
import com.elnelin.ichong.utils.common.net.NetworkStateReceiver;
import com.elnelin.ichong.utils.project.PushManager;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class BaseApp extends Application {

    /**
     * Set in onCreate to the wall-clock time (System.currentTimeMillis) at which
     * Application.onCreate ran; it stays 0 until then.
     */
    public static long launchTime = 0;
    /**
     * {@link Application}.
     */
    public static Context appContext;
    /**
     * Null until onCreate runs.
     */
    public static BaseApp instance;

    @Override
    public void onCreate() {
        super.onCreate();



        instance = this;
        appContext = this;
        launchTime = System.currentTimeMillis();

        NetworkStateReceiver.register(this);
        PushManager.init(this);
        UMConfigure.init(appContext,"YOUR_UMENG_APP_KEY","xiaomi", 1,null);
        // Lets Umeng record uncaught exceptions as crash reports.
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    /**
     * 低内存时清理 Glide 的内存缓存
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    /**
     * 按内存紧张级别清理 Glide 缓存
     * @param level
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // When the UI is hidden the whole memory cache is dropped; trimMemory below still runs for
        // every level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    /**
     * Delegates to ScreenUtils; both getters are static so callers need no instance.
     */
    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }

}
