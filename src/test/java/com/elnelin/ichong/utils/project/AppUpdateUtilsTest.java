/*
 * End-to-end Robolectric tests of the minimum-version check, run against TestBackend's settings.
 * The first test goes from SplashActivity to MainActivity, clicks the update popup and waits for
 * the package to land in the external cache. The second test sets the installed versionName and
 * re-checks it against several minimums. tearDown puts the minimum back to 1.0.0, so a raised
 * minimum does not carry into later tests.
 */
package com.elnelin.ichong.utils.project;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.elnelin.ichong.R;
import com.elnelin.ichong.TestBackend;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.ui.activity.MainActivity;
import com.elnelin.ichong.ui.activity.SplashActivity;
import com.elnelin.ichong.utils.common.PreferenceHelper;
import com.vector.update_app.service.DownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static com.elnelin.ichong.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateUtilsTest {

    @After
    public void tearDown() {
        TestBackend.stub("settings?minimum_version=1.0.0");
    }

    @Test
    public void aMinimumAboveTheAppsVersionShowsThePopupThatDownloadsTheNewPackage() throws IOException {
        TestBackend.start();
        TestBackend.stub("settings?minimum_version=1.2.0");
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.grantStartPermissions();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This blocks until AppUpdateUtils reports an update, which needs the settings with
        // minimum 1.2.0 to have been fetched.
        waitFor(AppUpdateUtils::hasUpdate);
        // Moving the main looper's clock two seconds on lets the splash start MainActivity, whose
        // intent is read next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(splash).getNextStartedActivity();
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().pause().get();
        // One more second of main-looper time is needed before the popup is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_update).performClick();
        // The file is named after the last segment of the package URL when that segment ends in
        // .apk (UpdateAppManager.download), so the backend's package URL ends in
        // ichong-latest.apk.
        File file = new File(app.getExternalCacheDir(), "ichong-latest.apk");
        // isRunning is also false before the download begins, so a non-empty file is required as
        // well.
        waitFor(() -> !DownloadService.isRunning && file.length() > 0);
        // The backend serves this text as the package body, which proves the file came from the
        // 1.2.0 download.
        assertEquals("ichong 1.2.0", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // The update is forced: Back while the popup shows closes the app.
        mainActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(mainActivity.isFinishing());
    }

    /** The installed version is the package's; versions compare part by part, so 1.2.10 is below 1.3.0. */
    @Test
    public void theMinimumIsComparedPartByPartWithTheInstalledVersion() {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // The installed version is set on the package info that PackageManager returns.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.3.0";
        // Installed is 1.3.0. For 1.2.0, 2 < 3 in the second part, so there is no update.
        assertFalse(hasUpdateWithMinimum("1.2.0"));
        // For 1.2.10, 2 < 3 again, so there is no update.
        assertFalse(hasUpdateWithMinimum("1.2.10"));
        // For 1.10.0, 10 > 3 in the second part, so an update is needed. Comparing the strings
        // would put 1.10.0 below 1.3.0 and miss it.
        assertTrue(hasUpdateWithMinimum("1.10.0"));
    }

    private static boolean hasUpdateWithMinimum(String minimum) {
        TestBackend.stub("settings?minimum_version=" + minimum);
        // checkUpdate finishes in the background and stores its result in the update preference.
        ModelFactory.getOtherModel().checkUpdate();
        // The test waits until the stored result quotes this minimum, so a result left by the
        // previous call is not mistaken for this one.
        waitFor(() -> PreferenceHelper.getInstance().getString("update", "").contains("\"" + minimum + "\""));
        return AppUpdateUtils.hasUpdate();
    }
}
