/*
 * Robolectric tests for the app's launch flow and main screen: the splash's permission request and
 * its delayed hand-off, the bottom bar and back key, the add button's login check and menu, and
 * the message badge. setUp starts the test backend for every test and keeps its base URL for
 * direct server calls that build data for the screens. startMain keeps the ActivityController so
 * tearDown can take the main screen through pause, stop and destroy after each test. Time moves
 * only when the main looper is idled explicitly, so delays such as the splash's two seconds are
 * checked at exact offsets.
 */
package com.elnelin.ichong.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.TestBackend;
import com.elnelin.ichong.ui.activity.user.LoginActivity;
import com.elnelin.ichong.utils.common.PreferenceHelper;
import com.elnelin.ichong.utils.project.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Base URL returned by TestBackend.start; paths such as "feeds" and "sms/token" are appended
     * to it for direct server calls.
     */
    private String base;
    /**
     * Set only by startMain, so it stays null in tests that never open MainActivity, and tearDown
     * checks for that.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        base = TestBackend.start();
    }

    /** Launches SplashActivity as Android does; returns it once its 2 s have passed. */
    private SplashActivity launch() {
        // ACTION_MAIN with CATEGORY_LAUNCHER is the intent a home-screen launcher sends, so the
        // splash sees the same intent as on a real cold start.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // setup() only posts the splash's delayed work; nothing runs until the looper is advanced
        // here.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return splash;
    }

    private MainActivity startMain(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be clicked at once.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /** Pausing stops its UserInfoTask timer, which would otherwise run on into later tests. */
    @After
    public void tearDown() {
        // The lifecycle steps run in the platform's order; skipping them would leave a started
        // screen alive into the next test.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void back(MainActivity main) {
        // Only the key-down event is sent, and the asserts after each call show the screen reacts
        // to that alone.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Answers the permission request the way the system does, through Activity's dispatch. */
    private static void answer(Activity activity, int[] results) {
        try {
            // dispatchRequestPermissionsResult is not public, so it is reached by reflection. The
            // extras carry the names from TestBackend.START_PERMISSIONS and a result for each, in
            // the same order, under the keys the platform uses.
            Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
            dispatch.setAccessible(true);
            dispatch.invoke(activity, 0, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", TestBackend.START_PERMISSIONS)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError with its cause attached, so the test
            // fails at this point rather than later on a missing result.
            throw new AssertionError(e);
        }
    }

    @Test
    public void coldStartAsksPermissionsThenOpensMainAfterTwoSeconds() {
        SplashActivity splash = launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Arrays.asList(TestBackend.START_PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        // Robolectric records the permission request as a started activity with this action, so it
        // is taken off the queue first. The null that follows shows nothing else, such as
        // MainActivity, has started yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Refused: asked again, and no further.
        answer(splash, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Three seconds is more than the splash's two-second delay, so a hand-off after a refusal
        // would show up in the check below.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The grant is made before the answer is delivered, so anything the splash checks on
        // receiving it already sees the permissions held.
        TestBackend.grantStartPermissions();
        // Sized from START_PERMISSIONS so each result lines up with a name sent by answer.
        int[] granted = new int[TestBackend.START_PERMISSIONS.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        answer(splash, granted);
        // 1900 ms and then 100 ms bracket the two seconds counted from the answer: nothing has
        // started at 1.9 s, and MainActivity has started by 2.0 s.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself when it hands over, so Back from the main screen does not
        // return to it.
        assertTrue(splash.isFinishing());
        // checkUpdate stored the server's settings
        TestBackend.waitFor(() -> !PreferenceHelper.getInstance().getString("update", "").isEmpty());
    }

    @Test
    public void bottomBarSwitchesTabsAndBackReturnsHome() {
        MainActivity main = startMain(null);
        ViewPager pager = main.findViewById(R.id.viewpager);
        int[] buttons = {R.id.layout_bottom_mainpage, R.id.layout_bottom_science, R.id.layout_bottom_msg, R.id.layout_bottom_user};
        int[] icons = {R.id.iv_bottom_homepage, R.id.iv_bottom_seience, R.id.iv_bottom_msg, R.id.iv_bottom_user};
        // Starting at tab 3 makes the first click a real change away from the default page 0, and
        // the loop ends back on the home tab.
        for (int tab = 3; tab >= 0; tab--) {
            main.findViewById(buttons[tab]).performClick();
            assertEquals(tab, pager.getCurrentItem());
            // Exactly one bottom icon is selected, the one matching the current page.
            for (int i = 0; i < 4; i++) assertEquals(i == tab, main.findViewById(icons[i]).isSelected());
        }

        // From the science tab the first Back returns to page 0 instead of leaving. The second
        // only shows the exit hint, and the third, sent with no looper idling in between, finishes
        // the screen.
        main.findViewById(R.id.layout_bottom_science).performClick();
        back(main);
        assertEquals(0, pager.getCurrentItem());
        back(main);
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void addButtonOpensLoginWhenLoggedOutAndMenuWhenLoggedIn() {
        MainActivity main = startMain(null);
        main.findViewById(R.id.layout_bottom_add).performClick();
        assertEquals("登录才可以创建哦", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Login happens while the same MainActivity is open, so the next click shows the add
        // button reads the login state at click time.
        TestBackend.login();
        main.findViewById(R.id.layout_bottom_add).performClick();
        // The latest popup window is taken from the application shadow, because the menu is not
        // reached through the activity's own views.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // Cancel dismisses the menu without starting any screen, which the final null confirms.
        menu.getContentView().findViewById(R.id.iv_cancel).performClick();
        assertFalse(menu.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void userInfoTaskShowsNotificationBadgeUntilMessagesTabOpens() {
        TestBackend.login();
        // A post by the logged-in user; its id, taken from the response's data, is what the second
        // account likes below.
        Map<?, ?> feed = TestBackend.call("POST", base + "feeds", UserUtils.getAccessToken(), "type=0&category_id=251&content=hello");
        String other = TestBackend.newMobile();
        // A second account signs in through the SMS flow: request a code, then exchange the code
        // from TestBackend.smsCode for an access token.
        TestBackend.call("POST", base + "sms/token", null, "mobile=" + other);
        String token = TestBackend.call("POST", base + "sms/authorizations", null,
                "mobile=" + other + "&code=" + TestBackend.smsCode(other)).get("access_token").toString();
        // The other user's up on the post should give the first user exactly one notification.
        TestBackend.call("POST", base + "feeds/up", token, "id=" + ((Map<?, ?>) feed.get("data")).get("id"));

        MainActivity main = startMain(null);
        TextView badge = main.findViewById(R.id.tv_msg_count);
        // The badge is filled asynchronously after the screen opens, so the test polls rather than
        // checking once.
        TestBackend.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        main.findViewById(R.id.layout_bottom_msg).performClick();
        // The badge becomes INVISIBLE, not GONE, once the messages tab is opened.
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    /** Leaving the splash before its 2 s are up: the main screen does not open after all. */
    @Test
    public void leavingTheSplashWithinItsTwoSecondsOpensNothing() {
        TestBackend.grantStartPermissions();
        // Built without the launcher intent, and with the permissions already granted, so the
        // splash goes straight to its two-second wait.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        // Back and the full teardown both happen within the two seconds; the three-second idle
        // that follows lets any delayed start that survived them run.
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
