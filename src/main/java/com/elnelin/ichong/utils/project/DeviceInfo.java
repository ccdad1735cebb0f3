/*
 * Builds the device identity sent as common request parameters. The device id comes from a
 * template with the open UDID substituted in. The IMEI is cached in a static field. Channel,
 * version and platform are fixed values.
 */
package com.elnelin.ichong.utils.project;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.elnelin.ichong.base.BaseApp;
import com.elnelin.ichong.utils.common.deviceinfo.UdidManager;
import com.elnelin.ichong.utils.common.deviceinfo.UdidTemplate;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {
    public static String imei = "";

    public static String getDeviceId() {
        String deviceId = UdidTemplate.getTemplate();
        // A template without the placeholder is returned unchanged.
        if (deviceId.indexOf("REPLACE_UDID") != -1) {
            if (UdidManager.isInitialized()) {
                deviceId = deviceId.replaceFirst("REPLACE_UDID", UdidManager.getOpenUdid());
            }else {
                // While the UDID is not ready, a sync is started and null is returned, so
                // device_id can be null until a later call.
                UdidManager.sync(BaseApp.appContext);
                return null;
            }
        }
        return deviceId;
    }

    public static String getImei()
    {
        // A cached value is reused unless it is empty or the fifteen-zero fallback; in those cases
        // the lookup runs again on each call.
        if (!TextUtils.isEmpty(imei) && !"000000000000000".equals(imei)) {
        }
        else {
            try {
                TelephonyManager tm = (TelephonyManager) BaseApp.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                // Tries the default getDeviceId first and, on API 23 and up, slot 0. Any
                // exception, such as a SecurityException, stores the fallback.
                if (tm.getDeviceId() != null && !tm.getDeviceId().equals(""))
                    imei = tm.getDeviceId();
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    imei = tm.getDeviceId(0);
                else
                    imei = "000000000000000";
            } catch (Exception e) {
                imei = "000000000000000";
            }
        }
        return imei;
    }

    public static Map<String, String> getCommonParams()
    {
        Map<String, String> params = new HashMap<>();
        params.put("app_channel", "xiaomi");
        params.put("version", "1.1.1");
        params.put("device_id", getDeviceId());
        params.put("phone_imei", getImei());
        params.put("plat", "android");
        return params;
    }
}
