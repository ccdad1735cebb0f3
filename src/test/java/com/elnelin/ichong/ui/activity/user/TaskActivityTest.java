package com.elnelin.ichong.ui.activity.user;

import com.elnelin.ichong.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.elnelin.ichong.TestBackend.waitFor;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    /** A failed task list takes the loading dialog away with the failure status. */
    @Test
    public void aFailedLoadHidesTheLoadingDialog() {
        TestBackend.start();
        TestBackend.login();
        TestBackend.failNext("tasks");
        Robolectric.buildActivity(TaskActivity.class).setup();
        waitFor(() -> "数据异常，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
