/*
 * Checks that starting the application registers with JPush and Xiaomi push for the signed-in
 * user: after a login it clears the Xiaomi registration, re-runs Application.onCreate, and waits
 * on the main looper for the asynchronous Xiaomi answer.
 */
package com.elnelin.ichong.broadcast;

import android.app.Application;

import com.elnelin.ichong.TestBackend;
import com.elnelin.ichong.utils.project.UserUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static com.elnelin.ichong.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class XiaoMiPushReceiverTest {

    /** The app's start registers with both push services; Xiaomi's answer reaches XiaoMiPushReceiver. */
    @Test
    public void theAppRegistersWithBothPushServicesAtStart() {
        TestBackend.start();
        // A signed-in user is needed so registration can use the uid as alias and topic.
        TestBackend.login();
        Application app = RuntimeEnvironment.getApplication();
        // The push stand-ins outlive a test: forget what earlier tests registered, then start again.
        MiPushClient.unregisterPush(app);
        assertNull(MiPushClient.getRegId(app));
        // Called directly to repeat the start-up work now that a user is signed in; Robolectric
        // already ran it once before the test.
        app.onCreate();

        assertTrue(JPushInterface.isInitialized());
        // Channel and alias are checked at once, so they must be set within onCreate; the Xiaomi
        // topic and reg id come later and are waited for.
        assertEquals("xiaomi", JPushInterface.getChannel());
        assertEquals(UserUtils.getUid(), JPushInterface.getAlias());
        // The topic has the form uid=<uid>; waitFor fails after 30 s if either never appears.
        waitFor(() -> MiPushClient.getTopics().contains("uid=" + UserUtils.getUid()) && MiPushClient.getRegId(app) != null);
        assertTrue(MiPushClient.isRegistered());
    }
}
