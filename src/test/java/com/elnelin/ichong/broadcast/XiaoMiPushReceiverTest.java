package com.elnelin.ichong.broadcast;

import com.elnelin.ichong.utils.project.UserUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static com.elnelin.ichong.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class XiaoMiPushReceiverTest {

    @Test
    public void theAppRegistersWithBothPushServicesAtStart() {
        assertTrue(JPushInterface.isInitialized());
        assertEquals("xiaomi", JPushInterface.getChannel());
        assertEquals(UserUtils.getUid(), JPushInterface.getAlias());
        waitFor(() -> MiPushClient.getTopics().contains("app_channel=xiaomi") && g.o(RuntimeEnvironment.getApplication()) != null);
        assertTrue(MiPushClient.isRegistered());
    }
}
