/*
 * Checks the daily sign-in on the task-and-store screen against the stub server. Signing raises
 * the account score by 5 and marks the day, and a second sign is refused. After a failed task
 * list, a retry restores the screen and signing still works. score reads the current score from
 * the server with the logged-in token, so a test can compare it before and after. Each test starts
 * the stub and logs in before it builds the activity.
 */
package com.elnelin.ichong.ui.activity.other;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.TestBackend;
import com.elnelin.ichong.engine.bean.task.Task;
import com.elnelin.ichong.ui.fragment.taskwithstore.TaskFragemnt;
import com.elnelin.ichong.utils.project.TaskUtils;
import com.elnelin.ichong.utils.project.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import static com.elnelin.ichong.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class TaskWithStoreActivityTest {

    private double score(String base) {
        // A GET of user/summary with the current access token; the "score" field is read as a
        // Double.
        return (Double) TestBackend.call("GET", base + "user/summary", UserUtils.getAccessToken(), null).get("score");
    }

    @Test
    public void signingInForTodayRaisesTheScoreMarksTheDayAndOnlyOnce() {
        String base = TestBackend.start();
        TestBackend.login();
        double before = score(base);
        Activity activity = Robolectric.buildActivity(TaskWithStoreActivity.class).setup().get();
        // Waits for the first week-day cell to exist with its tag showing, which is the unsigned
        // state.
        waitFor(() -> activity.findViewById(R.id.weeksign_1) != null
                && activity.findViewById(R.id.weeksign_1).findViewById(R.id.view_tag).getVisibility() == View.VISIBLE);
        TextView days = activity.findViewById(R.id.tv_sign_day);
        assertEquals("0", days.getText().toString());

        activity.findViewById(R.id.tv_sign).performClick();
        // The signed-day count goes from 0 to 1 once the sign request returns.
        waitFor(() -> "1".equals(days.getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.weeksign_1).findViewById(R.id.view_tag).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_score).getVisibility());
        assertEquals("5", ((TextView) activity.findViewById(R.id.tv_sign_score_has)).getText().toString());
        // The delta of 0 requires an exact match: a score of 10 before must be 15 after.
        assertEquals(before + 5, score(base), 0);
        TaskUtils.refreshProgress();
        waitFor(() -> TaskUtils.getProgressText().equals("未完成(1/5)"));

        activity.findViewById(R.id.tv_sign).performClick();
        // The repeated tap is refused at once, with no wait.
        assertEquals("今天已签过到。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedListHidesTheLoadingAndSignSkipsDailyTasksListedFirst() {
        TestBackend.start();
        TestBackend.login();
        // Makes the next "tasks" request fail, so the screen first opens on a failed list.
        TestBackend.failNext("tasks");
        TaskWithStoreActivity activity = Robolectric.buildActivity(TaskWithStoreActivity.class).setup().get();
        View status = activity.findViewById(R.id.statuslayout);
        waitFor(() -> status.getVisibility() == View.VISIBLE);
        // The status view is shown and the loading dialog is not.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Tapping the status view loads the list again.
        status.performClick();
        waitFor(() -> activity.findViewById(R.id.weeksign_1).findViewById(R.id.view_tag).getVisibility() == View.VISIBLE);
        // the four daily tasks (incomplete, not available) come before the sign tasks
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Reads each TaskFragemnt's private "tasks" list. rotate by 4 moves the last four
            // entries to the front: [s1..sn, d1..d4] becomes [d1..d4, s1..sn].
            if (f instanceof TaskFragemnt) Collections.rotate(ReflectionHelpers.<List<Task>>getField(f, "tasks"), 4);
        }
        activity.findViewById(R.id.tv_sign).performClick();
        // With the daily tasks first, the sign must not be taken as already done.
        assertNotEquals("今天已签过到。", ShadowToast.getTextOfLatestToast());
        TextView days = activity.findViewById(R.id.tv_sign_day);
        waitFor(() -> "1".equals(days.getText().toString()));
    }
}
