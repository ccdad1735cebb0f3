/*
 * Answers questions about the active network through ConnectivityManager. Every method fetches the
 * active NetworkInfo afresh, so results reflect the moment of the call. No active network gives
 * false or NETWORK_NULL rather than an error.
 */
package com.elnelin.ichong.utils.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.elnelin.ichong.base.BaseApp;

public class NetworkUtils {

    public enum NetworkType {
        NETWORK_WIFI, NETWORK_4_G, NETWORK_3_G, NETWORK_2_G, NETWORK_UNKNOWN, NETWORK_NULL
    }

    /**
     * A null context means the application context.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // Lets callers without a context pass null; BaseApp.appContext must be set by then.
        ConnectivityManager manager = (ConnectivityManager) (context == null ? BaseApp.appContext : context)
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Unlike isWifi and isMobile, this also requires the link to be up.
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only the type is compared, so the connection state is not checked here.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * NETWORK_NULL when not connected; mobile networks by generation, anything else unknown.
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Connection is tested first, so a network that is not connected never reports a type.
        if (info == null || !info.isConnected())
            return NetworkType.NETWORK_NULL;
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
            return NetworkType.NETWORK_WIFI;
        // Ethernet, Bluetooth and other types have no generation and count as unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE)
            return NetworkType.NETWORK_UNKNOWN;
        // The subtype is the radio technology; for example, HSPA maps to 3G and LTE to 4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.NETWORK_2_G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.NETWORK_3_G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NetworkType.NETWORK_4_G;
            // Any subtype not listed here, including ones newer than this table, is unknown.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
