package com.elnelin.ichong.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.elnelin.ichong.TestBackend;
import com.elnelin.ichong.ui.activity.SplashActivity;
import com.elnelin.ichong.utils.common.NumberFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** Without its permissions the splash screen asks for them, again each time they are refused, and goes no further. */
    @Test
    public void splashWaitsForItsPermissions() throws Exception {
        TestBackend.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        assertEquals(0, shadow.getLastRequestedPermission().requestCode);
        assertEquals(Collections.singletonList("android.content.pm.action.REQUEST_PERMISSIONS"), started(shadow));

        answer(splash, asked, new int[]{PackageManager.PERMISSION_DENIED});
        answer(splash, new String[0], new int[0]);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("android.content.pm.action.REQUEST_PERMISSIONS", "android.content.pm.action.REQUEST_PERMISSIONS"), started(shadow));
    }

    /** The actions of the activities started since the last look; MainActivity is not among them. */
    private static List<String> started(ShadowActivity shadow) {
        List<String> actions = new ArrayList<>();
        for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) actions.add(next.getAction());
        return actions;
    }

    /** Delivers the answer to request 0 the way the system does, through Activity's dispatch. */
    private static void answer(Activity activity, String[] names, int[] results) throws Exception {
        Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(activity, 0, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void countsFromTenThousandShowIn万CutDown() {
        assertEquals("9999", NumberFormatUtils.formatCount(9999));
        assertEquals("1万", NumberFormatUtils.formatCount(10000));
        assertEquals("1.9万", NumberFormatUtils.formatCount(19999));
    }
}
