/*
 * Receives the intents WeChat sends back to the app: onCreate hands the intent to the shared
 * IWXAPI, which calls onReq or onResp on this activity, and the activity closes straight away
 * since it shows nothing of its own.
 */
package com.elnelin.ichong.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.elnelin.ichong.utils.project.LoginManager;
import com.elnelin.ichong.utils.project.WxApiHolder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat calls back here; a sign-in answer goes on to LoginManager.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same IWXAPI instance that WxApiHolder created, so it checks against the same
        // app id.
        WxApiHolder.getInstance().getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only sign-in answers are forwarded; any other answer, such as one for a share, is
        // ignored.
        if (resp instanceof SendAuth.Resp)
            LoginManager.getInstance().handleLoginResult(LoginManager.LoginType.WEIXIN, resp);
    }
}
