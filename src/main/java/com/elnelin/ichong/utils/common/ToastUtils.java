/*
 * Shows short toasts through one shared Toast, so a new message replaces the text of the current
 * one and does not queue behind it. Toasts are made with an application context and shown only on
 * the main thread. The overload that takes an activity posts to the UI thread when called from
 * another thread; the overload without one shows nothing off the main thread.
 */
package com.elnelin.ichong.utils.common;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.elnelin.ichong.base.BaseApp;

public class ToastUtils {


    /**
     * Shared by every overload; it is created on first use and afterwards only has its text,
     * gravity and offset updated.
     */
    private static Toast toast;


    public static void showToast(final Activity activity, final String msg) {
        // Default placement is centered at the bottom, 128 px up.
        showToast(activity, msg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 128);
    }


    public static void showToast(final Activity activity, final String msg, final int gravity, final int xOffset, final int yOffset) {

        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (toast == null) {
                toast = Toast.makeText(BaseApp.instance, msg, Toast.LENGTH_SHORT);
            }
            else {
                toast.setText(msg);
            }
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        }
        else {
            // runOnUiThread is used because Toast has to be created and shown on a thread with a
            // Looper.
            activity.runOnUiThread(() -> {
                if (toast == null) {
                    toast = Toast.makeText(BaseApp.appContext, msg, Toast.LENGTH_SHORT);
                }
                else {
                    toast.setText(msg);
                }
                toast.setGravity(gravity, xOffset, yOffset);
                toast.show();
            });
        }
    }


    public static void showToast(final String msg) {
        showToast(msg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 128);
    }


    public static void showToast(final String msg, final int gravity, final int xOffset, final int yOffset) {

        // This overload has no activity to post through, so calls from background threads show
        // nothing.
        if (Looper.myLooper() == Looper.getMainLooper()) {

            if (toast == null) {
                toast = Toast.makeText(BaseApp.appContext, msg, Toast.LENGTH_SHORT);
            }
            else {
                toast.setText(msg);
            }
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        }
    }

}
