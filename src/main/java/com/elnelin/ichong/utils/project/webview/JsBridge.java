package com.elnelin.ichong.utils.project.webview;

import android.webkit.JavascriptInterface;

import com.elnelin.ichong.utils.project.DeviceInfo;
import com.elnelin.ichong.utils.project.UserUtils;

import java.util.Map;

public class JsBridge {

    @JavascriptInterface
    public String getUid() {
        return UserUtils.getUid();
    }

    @JavascriptInterface
    public String getToken() {
        return UserUtils.getAccessToken();
    }

    @JavascriptInterface
    public Map<String, String> getParams() {
        return DeviceInfo.getCommonParams();
    }
}
