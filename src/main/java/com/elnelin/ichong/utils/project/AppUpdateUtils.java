/*
 * Reads the update description stored as JSON under the preference key "update" and answers
 * questions about it. It reports whether the installed version is below the required minimum, and
 * gives the latest version's logo, description and URL. Versions are compared as integers built by
 * versionToInt. Every method catches its exceptions and falls back to false, 0 or an empty string,
 * so callers never see a parse failure.
 */
package com.elnelin.ichong.utils.project;

import com.elnelin.ichong.base.BaseApp;
import com.elnelin.ichong.engine.bean.other.AppUpdate;
import com.elnelin.ichong.utils.common.GsonHolder;
import com.elnelin.ichong.utils.common.Logger;
import com.elnelin.ichong.utils.common.PreferenceHelper;

/**
 * Utils of app update
 */
public class AppUpdateUtils {
    public static boolean hasUpdate(){
        boolean has = false;
        String json = PreferenceHelper.getInstance().getString("update", "");

        // With no stored JSON, no parsing is attempted and the result is false.
        if(json != null && !json.equals("")){
            try {
                AppUpdate appUpdate = GsonHolder.getGson().fromJson(json, AppUpdate.class);
                // The installed versionName, e.g. "1.1.1", becomes 1001001 for comparison.
                int current = versionToInt(BaseApp.appContext.getPackageManager()
                        .getPackageInfo(BaseApp.appContext.getPackageName(), 0).versionName);
                int min = versionToInt(appUpdate.getVersion_requirement().getMinimum_version());
                // A zero means one version could not be parsed, and in that case no update is
                // reported.
                if(current != 0 && min != 0){
                    // True only when the installed version is strictly below the minimum. For
                    // example, installed 1001001 against a minimum of "1.2" (1002000) gives true,
                    // and equal versions give false.
                    has = current < min;
                }

            }catch (Exception e){}
        }
        return has;
    }

    /**
     * Gives each of the first three parts three digits, missing parts 0: "2" gives 2000000, "1.2"
     * gives 1002000, "1.10.0" gives 1010000 (above "1.9.9"). Null or non-numeric input returns 0.
     */
    public static int versionToInt(String version){
        int value = 0;
        try{
            Logger.error(Logger.getCallerInfo() + version);
            String[] parts = (version + ".0.0").split("\\.");
            // A non-numeric part such as "3-beta" throws here, and the method returns the initial
            // 0.
            value = (Integer.valueOf(parts[0]) * 1000 + Integer.valueOf(parts[1])) * 1000 + Integer.valueOf(parts[2]);
            Logger.error(Logger.getCallerInfo() + value);

        }catch (Exception e){}
        return value;
    }

    public static String getUpdateLogo(){
        String logo = "";
        try {
            String json = PreferenceHelper.getInstance().getString("update", "");
            AppUpdate appUpdate = GsonHolder.getGson().fromJson(json, AppUpdate.class);
            // A null anywhere in this getter chain, or unparsable JSON, throws, and the method
            // returns "".
            logo = appUpdate.getVersion_requirement().getLatest_version().getLogo();
        }catch (Exception e){}
        return logo;
    }

    public static String getUpdateDesc(){
        String desc = "";
        try {
            String json = PreferenceHelper.getInstance().getString("update", "");
            AppUpdate appUpdate = GsonHolder.getGson().fromJson(json, AppUpdate.class);
            desc = appUpdate.getVersion_requirement().getLatest_version().getDesc();
        }catch (Exception e){}
        return desc;
    }

    public static String getUpdateUrl(){
        String url = "";
        try {
            String json = PreferenceHelper.getInstance().getString("update", "");
            AppUpdate appUpdate = GsonHolder.getGson().fromJson(json, AppUpdate.class);
            url = appUpdate.getVersion_requirement().getLatest_version().getUrl();
        }catch (Exception e){}
        return url;
    }
}
