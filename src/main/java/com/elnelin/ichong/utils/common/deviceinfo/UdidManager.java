/*
 * Keeps the device id in a static field filled by sync; getOpenUdid stays null and isInitialized
 * false until sync has run once.
 */
package com.elnelin.ichong.utils.common.deviceinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.SecureRandom;

public class UdidManager {

    /**
     * volatile, so readers on other threads see the value that sync writes.
     */
    private static volatile String openUdid;

    /**
     * Reads the id that OpenUDIDService serves from its preferences. On first use one is made from
     * ANDROID_ID, or at random when that is missing, and saved there.
     */
    public static synchronized void sync(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
        String udid = preferences.getString("openudid", null);
        if (udid == null) {
            udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(udid))
                udid = Long.toHexString(new SecureRandom().nextLong());
            // commit writes synchronously, so the id is stored before sync returns and later runs
            // read it back.
            preferences.edit().putString("openudid", udid).commit();
        }
        openUdid = udid;
    }

    public static boolean isInitialized() {
        return openUdid != null;
    }

    public static String getOpenUdid() {
        return openUdid;
    }
}
