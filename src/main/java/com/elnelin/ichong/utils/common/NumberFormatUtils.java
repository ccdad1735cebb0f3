/*
 * Turns counts into short display text, switching to the 万 unit at ten thousand.
 */
package com.elnelin.ichong.utils.common;

public class NumberFormatUtils {

    /**
     * Below ten thousand the plain number; from there in 万 with one decimal, cut down rather than
     * rounded up (19999 is "1.9万", 10000 is "1万").
     */
    public static String formatCount(int count) {
        if (count < 10000)
            return String.valueOf(count);
        // Whole thousands: 123456 gives 123, shown as "12.3万".
        int tenths = count / 1000;
        return tenths / 10 + (tenths % 10 == 0 ? "" : "." + tenths % 10) + "万";
    }
}
