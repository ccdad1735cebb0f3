/*
 * Converts dp to whole pixels using the application's screen density, read through a context
 * captured when the class loads.
 */
package com.elnelin.ichong.utils.common;

import android.content.Context;
import android.util.DisplayMetrics;

import com.elnelin.ichong.base.BaseApp;

public class DensityUtils {

    /**
     * Read once when the class is first used, so BaseApp.instance must already be set at that
     * point.
     */
    private static Context appContext = BaseApp.instance;

    public static int dpToPx(float dp) {
        // Multiplies by densityDpi / 160 and adds 0.5 before truncating, which rounds to the
        // nearest pixel: 4 dp at 420 dpi is 10.5 + 0.5, giving 11.
        return (int) (dp * (appContext.getResources()
                .getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT) + 0.5f);
    }
}
