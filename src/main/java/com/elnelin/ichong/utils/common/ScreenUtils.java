/*
 * Returns the screen size in pixels from the application's display metrics.
 */
package com.elnelin.ichong.utils.common;

import com.elnelin.ichong.base.BaseApp;

public class ScreenUtils {

    public static int getScreenHeight() {
        return BaseApp.instance.getResources().getDisplayMetrics().heightPixels;
    }


    public static int getScreenWidth() {
        return BaseApp.instance.getResources().getDisplayMetrics().widthPixels;
    }
}
