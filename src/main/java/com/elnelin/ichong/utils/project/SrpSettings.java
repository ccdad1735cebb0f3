/*
 * Keeps two user settings in preferences. The first is a video bit mask under "srp_set_video"
 * (default 1); canPlayVideo checks bit 0x01 on Wi-Fi and 0x02 on mobile data. The second is the
 * notification switch, which delegates to PushManager so the push services and the stored flag
 * change together.
 */
package com.elnelin.ichong.utils.project;

import com.elnelin.ichong.base.BaseApp;
import com.elnelin.ichong.utils.common.PreferenceHelper;
import com.elnelin.ichong.utils.common.net.NetworkUtils;

public class SrpSettings {
    public static int getVideoSettings()
    {
        return PreferenceHelper.getInstance().getInt("srp_set_video", 1);
    }

    public static boolean isVideoBitOneSet()
    {
        return (getVideoSettings() & 0x01) == 0x01;
    }

    public static boolean isVideoBitTwoSet()
    {
        return (getVideoSettings() & 0x02) == 0x02;
    }

    public static void addVideoFlag(int flag)
    {
        int oldSettings = PreferenceHelper.getInstance().getInt("srp_set_video", 1);
        // Meant for single-bit flags. With settings 1, adding flag 2 gives 3, and adding it again
        // leaves 3 because the bit is already set.
        if((oldSettings & flag) != flag)
        {
            PreferenceHelper.getInstance().putInt("srp_set_video", oldSettings + flag);
        }
    }

    public static void removeVideoFlag(int flag)
    {
        int oldSettings = PreferenceHelper.getInstance().getInt("srp_set_video", 1);
        // Subtracts only when every bit of the flag is set, so removing an absent flag leaves the
        // value unchanged.
        if((oldSettings & flag) == flag)
        {
            PreferenceHelper.getInstance().putInt("srp_set_video", oldSettings - flag);
        }
    }

    public static void setVideoFlag(boolean set, int flag)
    {
        if(set)
            addVideoFlag(flag);
        else
            removeVideoFlag(flag);
    }

    public static boolean canPlayVideo()
    {
        // && binds tighter than ||, so this is (Wi-Fi and bit 0x01) or (mobile and bit 0x02), all
        // gated by the connection check.
        return (NetworkUtils.isNetworkConnected(null) &&
                ((NetworkUtils.isWifi(BaseApp.appContext) && isVideoBitOneSet() ||
                        ((NetworkUtils.isMobile(BaseApp.appContext) && isVideoBitTwoSet())))));
    }

    public static boolean isInformEnabled()
    {
        return PreferenceHelper.getInstance().getBoolean("srp_set_inform", true);
    }

    public static void setInformEnabled(boolean enabled)
    {
        if(enabled)
            PushManager.resumePush();
        else
            PushManager.stopPush();
    }

}
