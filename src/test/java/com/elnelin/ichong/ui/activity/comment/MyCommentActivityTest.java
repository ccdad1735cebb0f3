/*
 * Tests for the signed-in user's own comment list, plus a shared check that an XRecyclerView's
 * load-more recovers a failed page; CommentDetailTest and FeedDetailTest call that check with
 * their own lists and server paths. The tests here have no setUp: each starts the backend itself
 * and stores the URL in FeedDetailTest.base, because the post and comment helpers build URLs from
 * it.
 */
package com.elnelin.ichong.ui.activity.comment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.TestBackend;
import com.elnelin.ichong.ui.activity.feed.FeedDetailTest;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;
import com.elnelin.ichong.utils.project.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.elnelin.ichong.TestBackend.waitFor;
import static com.elnelin.ichong.ui.activity.feed.FeedDetailTest.comment;
import static com.elnelin.ichong.ui.activity.feed.FeedDetailTest.post;
import static com.elnelin.ichong.ui.activity.feed.FeedDetailTest.row;
import static com.elnelin.ichong.ui.activity.feed.FeedDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MyCommentActivityTest {

    /**
     * With the list's first page shown, fails the next request to path and scrolls to the end
     * twice as a user does: the second load-more brings the failed page's one row.
     */
    public static void assertFailedPageComesNext(XRecyclerView list, String path) {
        // The first page has loaded once the list holds more than ten items, and that count is the
        // baseline for the final check.
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        int rows = list.getAdapter().getItemCount();
        // Only the next request to this path fails; later requests to it succeed again.
        TestBackend.failNext(path);
        TextView foot = list.getFootView().findViewById(R.id.xrecyclerview_footer_text);
        // The first round of load-more fails and the second has to ask for that same page again.
        // Had the failed page been skipped, the last row would never arrive and the count would
        // stay at rows.
        for (int i = 0; i < 2; i++) {
            // Scrolling to the last item, letting text idle the looper for layout, and then
            // reporting an idle scroll state is what makes the list check whether to load more.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            text(list);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            // Each round ends once the footer no longer shows its loading text, whether the
            // request failed or succeeded.
            waitFor(() -> !foot.getText().toString().equals("正在加载..."));
        }
        assertEquals(rows + 1, list.getAdapter().getItemCount());
    }

    /** A failed load-more is asked for again by the next one, so its rows are not skipped. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFailedPageComesWithTheNextLoadMore() {
        // There is no @Before here, so the backend is started in each test and its URL is handed
        // to the helpers.
        FeedDetailTest.base = TestBackend.start();
        TestBackend.login();
        String feed = post("type=0&content=被评论的动态");
        // Eleven comments, so the failed page holds exactly one row for the helper's count.
        for (int i = 1; i <= 11; i++) comment(feed, "评论" + i);
        XRecyclerView list = Robolectric.buildActivity(MyCommentActivity.class).setup().get().findViewById(R.id.XRecyclerView);
        assertFailedPageComesNext(list, "user/comments");
    }

    @Test
    public void deletingMyCommentRemovesItHereAndOnTheServer() {
        String base = FeedDetailTest.base = TestBackend.start();
        TestBackend.login();
        String feed = post("type=0&content=被评论的动态");
        comment(feed, "留着的评论");
        comment(feed, "要删的评论");
        RecyclerView list = Robolectric.buildActivity(MyCommentActivity.class).setup().get().findViewById(R.id.XRecyclerView);
        waitFor(() -> text(list).contains("要删的评论"));
        // Each row also shows a label for the post the comment was made on.
        assertTrue(text(list).contains("帖子"));

        // In a row of this list, tv_category is the delete control.
        row(list, "要删的评论").findViewById(R.id.tv_category).performClick();
        // The row disappears at once, before the server has answered, and the other comment stays.
        assertTrue(!text(list).contains("要删的评论") && text(list).contains("留着的评论"));
        // The server, asked with the user's token, is left with just the one comment.
        waitFor(() -> ((List<?>) TestBackend.call("GET", base + "user/comments", UserUtils.getAccessToken(), null).get("data")).size() == 1);
    }
}
