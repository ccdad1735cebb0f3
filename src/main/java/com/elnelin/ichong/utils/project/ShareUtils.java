/*
 * Shares a feed or a comment as a web link through the WeChat SDK. share records the shared id as
 * a "share" behavior, then moves the sending onto a background task. shareWebpage wraps the bean's
 * url, title and content into a media message. sendToWeChat then picks the session or timeline
 * scene, registers the app and either sends the request or shows a toast when WeChat is not
 * installed.
 */
package com.elnelin.ichong.utils.project;

import android.content.Context;

import com.elnelin.ichong.engine.bean.other.ShareBean;
import com.elnelin.ichong.utils.common.Logger;
import com.elnelin.ichong.utils.common.TaskRunner;
import com.elnelin.ichong.utils.common.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class ShareUtils {
    /**
     * Overwritten on every share call and kept afterward; it starts empty.
     */
    public static String shareId = "";

    public static void share(final Context context, final int flag, final ShareBean shareBean) {
        // Type 0 means a feed; any other type takes the comment's id.
        if (shareBean.getType() == 0) {
            shareId = shareBean.getFeedDetail().getId();
        } else {
            shareId = shareBean.getComment().getId();
        }

        BehaviorUtils.recordBehavior("share", shareId);
        // The behavior is recorded even when context is null; only the actual send is skipped.
        if (context != null) {
            TaskRunner.getInstance().execute(() -> {
                try {
                    shareWebpage(flag, shareBean);
                } catch (Exception ex) {
                    Logger.error(Logger.getCallerInfo() + ex.getMessage());
                }
            });
        }
    }

    private static void shareWebpage(int flag, ShareBean shareBean) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareBean.getUrl();

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareBean.getTitle();
        msg.description = shareBean.getContent();
        sendToWeChat(flag, msg, "webpage");
    }

    private static void sendToWeChat(int flag, WXMediaMessage msg, String type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransactionId(type);
        req.message = msg;
        // Flag 0 targets a single chat session; every other value posts to the timeline.
        if (flag == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        IWXAPI wxapi = WxApiHolder.getInstance().getApi();
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        if (!wxapi.isWXAppInstalled()) {
            //提醒用户没有按照微信
            ToastUtils.showToast("您的手机还没有安装“微信”哦~");
        } else {
            wxapi.sendReq(req);
        }
    }

    public static String createTransactionId(String type) {
        // The current millisecond time is appended to the type, so type "webpage" at time t gives
        // "webpage" followed by t.
        return type == null ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

}
