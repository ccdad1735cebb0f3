/*
 * Drives the real login flow on a running MainActivity against the local TestBackend. Each test
 * starts from the 我的 tab, whose name label shows who is signed in. openLogin clicks the tab's head
 * area and builds LoginActivity from the exact intent MainActivity started. The tests then check
 * three things: the label text, whether LoginActivity finishes, and UserUtils' stored login state.
 */
package com.elnelin.ichong.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.TestBackend;
import com.elnelin.ichong.ui.activity.MainActivity;
import com.elnelin.ichong.ui.fragment.UserFragment;
import com.elnelin.ichong.utils.project.UserUtils;
import com.elnelin.ichong.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.elnelin.ichong.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in from the 我的 tab, by SMS code and through WeChat's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Set in setUp for every test; name is the tab's user-name label, read after each login to see
     * who is signed in.
     */
    MainActivity main;
    View tab;
    TextView name;

    @Before
    public void setUp() {
        TestBackend.start();
        // The activity is paused right after setup; HomeFeedsTest notes that pausing stops
        // MainActivity's UserInfoTask timer, so it cannot keep running in the background of the
        // test.
        main = Robolectric.buildActivity(MainActivity.class).setup().pause().get();
        main.findViewById(R.id.layout_bottom_user).performClick();
        tab = userTab(main);
        name = tab.findViewById(R.id.tv_user_name);
    }

    /** The 我的 tab's view. */
    public static View userTab(MainActivity main) {
        // Scans every attached fragment rather than indexing, so it works no matter where the tab
        // sits; with no UserFragment attached it fails with an AssertionError instead of returning
        // null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) return f.getView();
        }
        throw new AssertionError("no user tab");
    }

    LoginActivity openLogin() {
        // Each call consumes one started activity from the shadow's queue, so call it once per
        // test before anything else starts an activity.
        tab.findViewById(R.id.layout_user_head).performClick();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void smsLoginShowsTheUserOnTheUserTab() {
        // The logged-out label, proving no session carries over from an earlier test.
        assertEquals("点击登录", name.getText().toString());
        LoginActivity login = openLogin();
        String mobile = TestBackend.newMobile();
        ((EditText) login.findViewById(R.id.ed_phone_num)).setText(mobile);
        login.findViewById(R.id.tv_get_code).performClick();
        // The code is only readable from the backend after the send request has succeeded, so the
        // test waits for the sent toast before asking for it.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.ed_phone_code)).setText(TestBackend.smsCode(mobile));
        login.findViewById(R.id.tv_login).performClick();

        // The expected nickname is "用户" plus the mobile from index 7 on; for 13800001234 that is
        // "用户1234".
        waitFor(() -> ("用户" + mobile.substring(7)).equals(name.getText().toString()));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCodeIsRefusedAndLoginNeedsACode() {
        LoginActivity login = openLogin();
        EditText code = login.findViewById(R.id.ed_phone_code);
        // With both fields empty the login button starts disabled; typing a number and any code
        // enables it.
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        ((EditText) login.findViewById(R.id.ed_phone_num)).setText(TestBackend.newMobile());
        code.setText("0000");
        assertTrue(login.findViewById(R.id.tv_login).isEnabled());
        login.findViewById(R.id.tv_login).performClick();

        waitFor(() -> "登陆请求异常，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must leave no session and keep the screen open for another try.
        assertFalse(UserUtils.isLoggedIn());
        assertFalse(login.isFinishing());
        code.setText("");
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
    }

    /** WeChat answers a SendAuth.Req by starting WXEntryActivity with the response, as its SDK sends it. */
    @Test
    public void weChatAnswerLogsIn() {
        SendAuth.Resp resp = new SendAuth.Resp();
        // System.nanoTime makes the code differ on every run, so the backend sees a fresh WeChat
        // code each time.
        resp.code = "wx" + System.nanoTime();
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String pkg = "com.tencent.mm";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", 1)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 1, pkg));
        // LoginActivity is opened first, since the test expects the WeChat answer to finish it.
        LoginActivity login = openLogin();
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();

        waitFor(() -> name.getText().toString().startsWith("微信用户"));
        assertTrue(login.isFinishing());
    }
}
