/*
 * Sets the status bar's color and icon tone, and pads views so that content can sit under a
 * translucent status bar. Tone changes use the API 23 light-status-bar flag, then try two vendor
 * hidden APIs through reflection; each returns false when its class or field is absent.
 * fitStatusBarPadding adds the status bar height, found by getStatusBarHeight, to a view's height
 * and top padding.
 */
package com.elnelin.ichong.utils.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * <p>
 * StatusBarUtils 状态栏沉浸工具类
 */
public class StatusBarUtils {

    /**
     * 设置状态栏颜色
     *
     * @param activity
     */
    public static void setStatusBarColor(Activity activity, int color) {
        // setStatusBarColor exists from API 21, but this only applies it from API 23, so older
        // devices keep their theme color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 动态
     * 设置状态栏图标文字为暗色
     *
     * @param activity
     */
    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light-status-bar flag asks for dark icons and text; the fullscreen layout flag
            // lets content be drawn under the bar.
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // The vendor calls run after the standard flag; the second is tried only when the first
        // returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (setMiuiStatusBarMode(activity, true)) {
            }
            else if (setMeizuStatusBarMode(activity.getWindow(), true)) {
            }
        }
    }

    /**
     * 动态
     * 设置状态栏图标文字为亮色
     *
     * @param activity
     */
    public static void setDarkStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without the light-status-bar flag the icons go back to light, and content still lays
            // out under the bar.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (setMiuiStatusBarMode(activity, false)) {
            }
            else if (setMeizuStatusBarMode(activity.getWindow(), false)) {
            }
        }
    }

    /**
     * 设置Meizu状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Mzu手机
     *
     * @param window
     * @param dark
     * @return boolean
     */
    public static boolean setMeizuStatusBarMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Throws NoSuchFieldException on devices without these fields, and the catch turns
                // that into false.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");

                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);

                // The flag is static, so getInt ignores its argument; meizuFlags is read from this
                // window's own params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);

                // Sets or clears just that one bit and keeps the other vendor flags as they were.
                if (dark) {
                    value |= bit;
                }
                else {
                    value &= ~bit;
                }

                meizuFlags.setInt(lp, value);
                // The modified params are applied only once they are written back with
                // setAttributes.
                window.setAttributes(lp);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (dark) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                    else {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                }
                // Reached only when every reflective step succeeded, so true also shows the vendor
                // API is there.
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 设置MIUI是否为深色状态栏
     * 可以用来判断是否为MIUI手机
     *
     * @param activity
     * @param dark
     * @return boolean 成功执行返回true
     */
    public static boolean setMiuiStatusBarMode(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                // Class.forName throws ClassNotFoundException where this class is absent, and the
                // method returns false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so getInt ignores the object passed in.
                int darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    //状态栏黑色字体
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
                }
                else {
                    //清除黑色字体
                    setExtraFlags.invoke(window, 0, darkModeFlag);
                }
                // Set before the API 23 flags so that success reflects only the reflective call.
                result = true;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (dark) {
                        activity.getWindow().getDecorView()
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                    else {
                        activity.getWindow().getDecorView()
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                }

            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Only acts on API 23 and above. A WRAP_CONTENT view has no usable height until layout, so the
     * work waits for one layout pass; fixed heights are adjusted at once.
     */
    public static void fitStatusBarPadding(final Activity activity, final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the height and padding are added
                        // only once, not on every layout.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The measured height plus the bar height becomes a fixed height, so the
                        // added top padding does not squeeze the content.
                        params.height = view.getHeight() + StatusBarUtils.getStatusBarHeight(activity);
                        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + StatusBarUtils.getStatusBarHeight(activity),
                                view.getPaddingRight(), view.getPaddingBottom());
                    }
                });
            }
            else {
                // Example: height 168 px with a 72 px status bar becomes 240 px and top padding
                // grows by 72 px; each call adds again. MATCH_PARENT keeps its height.
                if (params.height != ViewGroup.LayoutParams.MATCH_PARENT)
                    params.height = params.height + getStatusBarHeight(activity);
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                        view.getPaddingRight(), view.getPaddingBottom());
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        // -1 marks that the system dimension was not found.
        int statusBarHeight = -1;
        if (resourceId > 0) {
            statusBarHeight = context.getResources()
                    .getDimensionPixelSize(resourceId);
        }
        if (statusBarHeight == -1) {
            // The fallback is 25 dp, rounded to pixels.
            statusBarHeight = DensityUtils.dpToPx(25);
        }
        return statusBarHeight;
    }
}
