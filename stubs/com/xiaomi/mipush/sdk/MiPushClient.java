/*
 * Stand-in for the Xiaomi push SDK's MiPushClient, which no registry serves. It reaches no push
 * server; it keeps the registration and the topics it is given so that they can be read back, and
 * answers a registration as the SDK does: a "register" result with a new id, broadcast to the
 * app's PushMessageReceiver.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private static volatile String appId;
    private static volatile String appKey;
    private static volatile boolean registered;
    static volatile String regId;
    private static final Set<String> topics = new CopyOnWriteArraySet<>();

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
        MiPushClient.appKey = appKey;
        registered = true;
        // The result goes out at once as an app broadcast with resultCode 0, so registration never
        // fails here. The SDK instead gets its answer from the push server.
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_COMMAND)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushCommandMessage(COMMAND_REGISTER, 0,
                        Collections.singletonList(UUID.randomUUID().toString()))));
    }

    public static void subscribe(Context context, String topic, String category) {
        topics.add(topic);
    }

    /** Forgets the registration and the topics. */
    public static void unregisterPush(Context context) {
        registered = false;
        regId = null;
        topics.clear();
    }

    /** The registration id from the last successful register result. */
    public static String getRegId(Context context) {
        return regId;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static boolean isRegistered() {
        return registered;
    }

    public static Set<String> getTopics() {
        return Collections.unmodifiableSet(topics);
    }
}
