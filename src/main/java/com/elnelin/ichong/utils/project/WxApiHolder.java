/*
 * Keeps one WeChat API object for the whole process, created eagerly from the application context
 * with APP_ID; sign-in code and WXEntryActivity both reach it through getInstance().getApi().
 */
package com.elnelin.ichong.utils.project;

import com.elnelin.ichong.base.BaseApp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiHolder {

    /**
     * Placeholder for the WeChat app id; the callers register the same one.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static final WxApiHolder instance = new WxApiHolder();

    /**
     * Runs when the class first loads, so BaseApp.appContext must already be set before the first
     * getInstance call.
     */
    private final IWXAPI api = WXAPIFactory.createWXAPI(BaseApp.appContext, APP_ID, true);

    public static WxApiHolder getInstance() {
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }
}
