/*
 * Tests for the comment thread screen and for liking a comment, reached from a post screen through
 * the static helpers in FeedDetailTest. Those helpers build server URLs from FeedDetailTest.base,
 * so setUp copies the new backend's URL there before any helper runs. The tall screen qualifier
 * lets lists lay out all their rows at once. The load-more test uses a normal height instead, so
 * its list really has to scroll to reach the end.
 */
package com.elnelin.ichong.ui.activity.comment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.TestBackend;
import com.elnelin.ichong.ui.activity.feed.FeedDetailTest;
import com.elnelin.ichong.ui.activity.feed.FeedNoVideoDetailActivity;
import com.elnelin.ichong.ui.activity.user.LoginActivity;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;
import com.elnelin.ichong.utils.project.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static com.elnelin.ichong.TestBackend.waitFor;
import static com.elnelin.ichong.ui.activity.comment.MyCommentActivityTest.assertFailedPageComesNext;
import static com.elnelin.ichong.ui.activity.feed.FeedDetailTest.comment;
import static com.elnelin.ichong.ui.activity.feed.FeedDetailTest.open;
import static com.elnelin.ichong.ui.activity.feed.FeedDetailTest.openById;
import static com.elnelin.ichong.ui.activity.feed.FeedDetailTest.popup;
import static com.elnelin.ichong.ui.activity.feed.FeedDetailTest.post;
import static com.elnelin.ichong.ui.activity.feed.FeedDetailTest.row;
import static com.elnelin.ichong.ui.activity.feed.FeedDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A comment's thread and likes, reached from the post screen as a reader does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CommentDetailTest {

    /**
     * Package-private copy of the backend URL, used for this class's own direct server checks.
     */
    String base;

    @Before
    public void setUp() {
        base = TestBackend.start();
        // Without this, post, comment and openById would build URLs from a previous test's server.
        FeedDetailTest.base = base;
    }

    @Test
    public void replyShowsInTheThreadAndRaisesTheReplyCountOnThePost() throws Exception {
        TestBackend.login();
        String id = post("type=0&content=楼主");
        String parent = comment(id, "楼上的评论");
        // Type 0 with media "1" makes FeedNavigator route to the image-and-text post screen.
        FeedNoVideoDetailActivity detail = openById(id, 0, "1");
        RecyclerView comments = detail.findViewById(R.id.list);
        waitFor(() -> text(comments).contains("楼上的评论"));
        // The reply control in the parent comment's row starts the thread screen, and the intent
        // carries that comment's id as "commentid".
        row(comments, "楼上的评论").findViewById(R.id.layout_reply).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(parent, intent.getStringExtra("commentid"));

        // The captured intent is opened as the system would open it, so the thread screen gets
        // exactly the extras the post screen sent.
        CommentDetailActivity thread = open(CommentDetailActivity.class, intent);
        View list = thread.findViewById(R.id.list);
        waitFor(() -> text(list).contains("楼上的评论"));
        thread.findViewById(R.id.tv_edit).performClick();
        ((EditText) popup(thread).findViewById(R.id.edittext)).setText("这是回复");
        popup(thread).findViewById(R.id.tv_send).performClick();

        waitFor(() -> text(list).contains("这是回复"));
        // Back on the still-open post screen, the parent comment's row now shows a reply count of
        // one.
        waitFor(() -> text(comments).contains("1条回复"));
        // The server's thread for the parent comment holds the new reply as its first entry.
        List<?> replies = (List<?>) TestBackend.call("GET", base + "comments/detail/" + parent, null, null).get("data");
        assertEquals("这是回复", ((Map<?, ?>) replies.get(0)).get("content"));
    }

    @Test
    public void commentLikeRaisesItsCountAndNeedsLogin() throws Exception {
        TestBackend.login();
        String id = post("type=0&content=有评论的帖子");
        String liked = comment(id, "赞这条评论");
        // An empty token signs the user out in the app, while the post and comment made above stay
        // on the server.
        UserUtils.saveAccessToken("");
        FeedNoVideoDetailActivity detail = openById(id, 0, "1");
        RecyclerView comments = detail.findViewById(R.id.list);
        waitFor(() -> text(comments).contains("赞这条评论"));
        // A logged-out tap on a comment's up control goes to LoginActivity instead of counting.
        row(comments, "赞这条评论").findViewById(R.id.layout_up).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        TestBackend.login();
        row(comments, "赞这条评论").findViewById(R.id.layout_up).performClick();
        // The row is looked up again after the click, so the assertions read the row as it is now
        // shown.
        View row = row(comments, "赞这条评论");
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_up)).getText().toString());
        assertTrue(row.findViewById(R.id.tv_category).isSelected());
        // The server's count is polled, because the up is sent in the background after the screen
        // has already updated.
        waitFor(() -> {
            Map<?, ?> c = (Map<?, ?>) ((List<?>) TestBackend.call("GET", base + "comments/" + id, null, null).get("data")).get(0);
            return c.get("id").equals(liked) && ((Number) c.get("up_count")).intValue() == 1;
        });
    }

    /** A failed load-more is asked for again by the next one, so its replies are not skipped. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFailedPageOfRepliesComesWithTheNextLoadMore() {
        TestBackend.login();
        String id = post("type=0&content=楼主");
        String parent = comment(id, "楼上的评论");
        // Eleven replies, so the helper's final check expects exactly one more row after the
        // failed page is fetched again.
        for (int i = 1; i <= 11; i++) {
            TestBackend.call("POST", base + "comments", UserUtils.getAccessToken(), "feed_id=" + id + "&reply_id=" + parent + "&content=回复" + i);
        }
        XRecyclerView list = open(CommentDetailActivity.class, new Intent().putExtra("commentid", parent)).findViewById(R.id.list);
        assertFailedPageComesNext(list, "comments/detail/" + parent);
    }
}
