/*
 * Checks TaskActivity's task list and sign-in against TestBackend with a logged-in user. One test
 * makes the tasks request fail and expects the loading dialog gone. The other reorders the loaded
 * task list before pressing sign, to show that signing does not depend on the order of the list.
 */
package com.elnelin.ichong.ui.activity.user;

import android.widget.TextView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.elnelin.ichong.TestBackend.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    /** A failed task list takes the loading dialog away with the failure status. */
    @Test
    public void aFailedLoadHidesTheLoadingDialog() {
        TestBackend.start();
        TestBackend.login();
        // Only the next request to the tasks endpoint fails, so the screen's first load is the one
        // that gets the error.
        TestBackend.failNext("tasks");
        Robolectric.buildActivity(TaskActivity.class).setup();
        waitFor(() -> "数据异常，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** With the daily tasks (incomplete, not available) listed first, sign still signs in. */
    @Test
    public void signSkipsDailyTasksListedFirst() {
        TestBackend.start();
        TestBackend.login();
        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // The tasks field stays null until the list has arrived, so the rotate below cannot run on
        // an empty screen.
        waitFor(() -> activity.tasks != null);
        // Rotating by 4 moves the last four tasks to the front of the list; with A,B,C,D,E,F the
        // list becomes C,D,E,F,A,B.
        Collections.rotate(activity.tasks, 4);
        activity.findViewById(R.id.tv_sign).performClick();
        assertNotEquals("今天已签过到。", ShadowToast.getTextOfLatestToast());
        TextView days = activity.findViewById(R.id.tv_sign_day);
        // A new user's first sign-in shows a streak of one day.
        waitFor(() -> "1".equals(days.getText().toString()));
    }
}
