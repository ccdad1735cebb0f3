package com.elnelin.ichong.utils.project;

import com.elnelin.ichong.engine.bean.other.AppUpdate;
import com.elnelin.ichong.utils.common.HttpClientHolder;
import com.elnelin.ichong.utils.common.Logger;
import com.elnelin.ichong.utils.common.PreferenceHelper;

/**
 * Utils of app update
 */
public class AppUpdateUtils {
    /**
     * True only when the current version is below the saved minimum; missing JSON, absent fields
     * or a 0 from versionToInt all give false.
     */
    public static boolean hasUpdate(){
        boolean has = false;
        String json = PreferenceHelper.getInstance().getString("update", "");

        if(json != null && !json.equals("")){
            try {
                AppUpdate appUpdate = HttpClientHolder.getClient().fromJson(json, AppUpdate.class);
                // "1.1.1" becomes 111 for comparison.
                int current = versionToInt("1.1.1");
                int min = versionToInt(appUpdate.getVersion_requirement().getMinimum_version());
                if(current != 0 && min != 0){
                    has = current < min;
                }

            }catch (Exception e){}
        }
        return has;
    }

    /**
     * Drops dots and pads to three digits: "2" gives 200, "1.2" gives 120, "1.1.1" gives 111. Null
     * or non-numeric input returns 0.
     */
    public static int versionToInt(String version){
        int to = 0;
        try{
            Logger.error(Logger.getCallerInfo() + version);
            version = version.replace(".", "");
            Logger.error(Logger.getCallerInfo() + version);
            to = Integer.valueOf(version);
            Logger.error(Logger.getCallerInfo() + to);
            if(to < 10){
                to = to*10;;
            }

            if(to < 100){
                to = to*10;
            }

        }catch (Exception e){}
        return to;
    }

    /**
     * Any failure parsing the saved JSON or reaching a nested field returns "", as in
     * getUpdateDesc and getUpdateUrl.
     */
    public static String getUpdateLogo(){
        String logo = "";
        try {
            String json = PreferenceHelper.getInstance().getString("update", "");
            AppUpdate appUpdate = HttpClientHolder.getClient().fromJson(json, AppUpdate.class);
            logo = appUpdate.getVersion_requirement().getLatest_version().getLogo();
        }catch (Exception e){}
        return logo;
    }

    public static String getUpdateDesc(){
        String desc = "";
        try {
            String json = PreferenceHelper.getInstance().getString("update", "");
            AppUpdate appUpdate = HttpClientHolder.getClient().fromJson(json, AppUpdate.class);
            desc = appUpdate.getVersion_requirement().getLatest_version().getDesc();
        }catch (Exception e){}
        return desc;
    }

    public static String getUpdateUrl(){
        String url = "";
        try {
            String json = PreferenceHelper.getInstance().getString("update", "");
            AppUpdate appUpdate = HttpClientHolder.getClient().fromJson(json, AppUpdate.class);
            url = appUpdate.getVersion_requirement().getLatest_version().getUrl();
        }catch (Exception e){}
        return url;
    }
}
