/*
 * Exercises SettingActivity's logout, its push switch and the video playback flags against
 * TestBackend. setUp starts a fresh backend and keeps its base URL for direct calls. The push
 * switch is driven with raw touch events through touch(), and each change is checked in
 * SrpSettings and in the JPush and MiPush clients.
 */
package com.elnelin.ichong.ui.activity.user;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elnelin.ichong.R;
import com.elnelin.ichong.TestBackend;
import com.elnelin.ichong.base.BaseApp;
import com.elnelin.ichong.utils.project.SrpSettings;
import com.elnelin.ichong.utils.project.UserUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

import static com.elnelin.ichong.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    String base;

    @Before
    public void setUp() {
        base = TestBackend.start();
    }

    @Test
    public void logoutEndsTheSessionAndClearsTheUser() {
        TestBackend.login();
        // The token is kept before logging out so the server can later be asked whether it still
        // accepts it.
        String token = UserUtils.getAccessToken();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_logout).performClick();

        waitFor(settings::isFinishing);
        assertEquals("账号退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtils.isLoggedIn());
        // Calling the session endpoint with the old token gets "请重新登录", which proves the server
        // ended the session, not just the app.
        assertEquals("请重新登录", TestBackend.call("PUT", base + "authorizations/current", token, "").get("message"));
    }

    @Test
    public void pushSwitchStopsAndResumesPush() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Runs a second of queued main-thread work so that anything the screen schedules on start
        // has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View inform = settings.findViewById(R.id.switch_inform);
        // Waits for MiPush to register before toggling, otherwise the later isRegistered false
        // check would pass without the switch doing anything.
        waitFor(MiPushClient::isRegistered);
        touch(inform);
        assertFalse(SrpSettings.isInformEnabled());
        assertTrue(JPushInterface.isPushStopped(BaseApp.appContext));
        assertFalse(MiPushClient.isRegistered());

        touch(inform);
        assertTrue(SrpSettings.isInformEnabled());
        assertFalse(JPushInterface.isPushStopped(BaseApp.appContext));
        // Re-registration happens asynchronously, so it is waited for rather than asserted at
        // once.
        waitFor(MiPushClient::isRegistered);
    }

    /** Wi-Fi playback is on until the preference is written; turning mobile playback on keeps it. */
    @Test
    public void mobileVideoPlaybackOnAFreshInstallKeepsWifiPlayback() {
        // Runs on fresh preferences: bit two is set for mobile playback and bit one must stay set.
        SrpSettings.setVideoFlag(true, 2);
        assertTrue(SrpSettings.isVideoBitTwoSet());
        assertTrue(SrpSettings.isVideoBitOneSet());
    }

    @Test
    public void aCancelledTouchLeavesThePushSwitchAsItWas() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View inform = settings.findViewById(R.id.switch_inform);
        // Read before the touch, so the check holds whether the switch starts on or off.
        boolean enabled = SrpSettings.isInformEnabled();
        long now = SystemClock.uptimeMillis();
        inform.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A cancel in place of an up ends the gesture without a tap, so the switch must not flip.
        inform.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertEquals(enabled, SrpSettings.isInformEnabled());
    }

    /**
     * A down and up at the same point and time, which the view takes as a single tap.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
