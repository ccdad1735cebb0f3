/*
 * Receives Xiaomi push callbacks and writes each message or command result to the verbose log
 * under the tag xiaomipush. Pass-through messages, notification arrivals and clicks, command
 * results and registration results each arrive through their own override; registration is
 * followed by a registration-id lookup. Permission requests fall through to the SDK base
 * behaviour.
 */
package com.elnelin.ichong.broadcast;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class XiaoMiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        Log.v("xiaomipush", "onReceivePassThroughMessage is called. " + miPushMessage.toString());
        miPushMessage.getContent();
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        Log.v("xiaomipush", "onReceiveRegisterResult is called. " + miPushMessage.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        Log.v("xiaomipush", "onReceiveRegisterResult is called. " + miPushMessage.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.v("xiaomipush", "onReceiveRegisterResult is called. " +miPushCommandMessage.toString());
    }

    /**
     * Logs the registration outcome before asking for the registration id.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage cmdMsg) {
        Log.v("xiaomipush", "onReceiveRegisterResult is called. " + cmdMsg.toString());
        MiPushClient.getRegId(context);
    }


    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        super.onRequirePermissions(context, permissions);
    }
}
