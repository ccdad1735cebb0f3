/*
 * Exposes the current user's id, access token and common request parameters to page scripts in a
 * WebView. Each method reads straight from UserUtils or DeviceInfo on every call, so values are
 * never cached here.
 */
package com.elnelin.ichong.utils.project.webview;

import android.webkit.JavascriptInterface;

import com.elnelin.ichong.utils.common.GsonHolder;
import com.elnelin.ichong.utils.project.DeviceInfo;
import com.elnelin.ichong.utils.project.UserUtils;

public class JsBridge {

    @JavascriptInterface
    public String getUid() {
        // Returns an empty string while logged out.
        return UserUtils.getUid();
    }

    @JavascriptInterface
    public String getToken() {
        return UserUtils.getAccessToken();
    }

    /**
     * A page script gets only strings and primitives back, so the parameters come as a JSON object
     * string.
     */
    @JavascriptInterface
    public String getParams() {
        return GsonHolder.getGson().toJson(DeviceInfo.getCommonParams());
    }
}
