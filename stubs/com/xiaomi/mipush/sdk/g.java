/*
 * Stand-in for a class of the Xiaomi push SDK, which no registry serves, under the name its caller
 * uses. o(Context) gives the registration id from the last successful register result.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class g {
    public static String o(Context context) {
        return MiPushClient.regId;
    }
}
