/*
 * Edits the profile on UserInfoActivity and checks what the server stored. setUp logs in and loads
 * the user info, waiting for a nickname, so the screen opens with a stored profile. The save
 * itself is done by the button with id tv_logout.
 */
package com.elnelin.ichong.ui.activity.user;

import android.content.Intent;
import android.widget.EditText;

import com.elnelin.ichong.R;
import com.elnelin.ichong.TestBackend;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.ui.activity.feed.FeedDetailTest;
import com.elnelin.ichong.ui.activity.other.ImageChooseActivity;
import com.elnelin.ichong.utils.project.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.elnelin.ichong.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    String base;
    UserInfoActivity screen;

    @Before
    public void setUp() {
        base = TestBackend.start();
        TestBackend.login();
        ModelFactory.getUserInfoModel().getUserInfo();
        // Opening the screen before the nickname is stored would show an empty profile, and the
        // edits would be compared against it.
        waitFor(() -> !UserUtils.getNickname().isEmpty());
        screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    @Test
    public void editedProfileIsSavedOnTheServer() throws Exception {
        screen.findViewById(R.id.iv_user_cover).performClick();
        // The cover click must start ImageChooseActivity with type 1 before any result can be
        // returned to the screen.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageChooseActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("type", 0));
        // Request code 102 with the chosen image under the "ImageChooseActivity" extra is the
        // result the screen handles as a picked cover.
        shadowOf(screen).receiveResult(pick, 102, new Intent().putExtra("ImageChooseActivity", FeedDetailTest.image()));
        // Waits for the upload dialog to close, so the avatar URL is known before saving.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) screen.findViewById(R.id.tv_user_nick)).setText("团子的主人");
        screen.findViewById(R.id.layout_gendar_women).performClick();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.tv_logout).performClick();

        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<?, ?> user = (Map<?, ?>) TestBackend.call("GET", base + "user", UserUtils.getAccessToken(), null).get("data");
        assertEquals("团子的主人", user.get("nick"));
        // The number comes back from the parsed JSON as a double, so 2 is compared as 2.0.
        assertEquals(2.0, user.get("gender"));
        assertTrue(user.get("avatar").toString().startsWith(base.replace("api/v1/", "media/")));
        assertEquals("团子的主人", UserUtils.getNickname());
    }

    @Test
    public void saveWithoutChangesSendsNothing() {
        screen.findViewById(R.id.tv_logout).performClick();
        // The toast is checked at once without waiting, since with nothing changed the screen
        // answers without a server request.
        assertEquals("未修改", ShadowToast.getTextOfLatestToast());
    }
}
