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
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** Without its permissions the splash screen asks for them, again when refused, and goes no further. */
    @Test
    public void splashWaitsForItsPermissions() throws Exception {
        TestBackend.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(0, asked.requestCode);

        answer(splash, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        answer(splash, new String[0], new int[0]);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(startedMain(shadow));
        assertNotNull(shadow.getLastRequestedPermission());

        int[] granted = new int[asked.requestedPermissions.length];
        answer(splash, asked.requestedPermissions, granted);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(startedMain(shadow));
    }

    private static boolean startedMain(ShadowActivity shadow) {
        for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().endsWith(".MainActivity")) return true;
        }
        return false;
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
