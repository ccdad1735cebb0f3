/*
 * Holds the fixed placeholder text for the device id; it reads nothing and changes nothing.
 */
package com.elnelin.ichong.utils.common.deviceinfo;

public class UdidTemplate {

    /**
     * The form of the device id sent to the server: the open udid alone, put in place of
     * REPLACE_UDID by DeviceInfo.
     */
    public static String getTemplate() {
        return "REPLACE_UDID";
    }
}
