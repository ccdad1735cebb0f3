/*
 * Checks the user's own post list in MyFeedActivity against posts made on TestBackend.
 * FeedDetailTest.base is pointed at the fresh backend first so its post helper writes there. The
 * tall screen qualifier gives the list room to lay out many rows at once.
 */
package com.elnelin.ichong.ui.activity.user;

import android.view.View;

import com.elnelin.ichong.R;
import com.elnelin.ichong.TestBackend;
import com.elnelin.ichong.ui.activity.feed.FeedDetailTest;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.elnelin.ichong.TestBackend.waitFor;
import static com.elnelin.ichong.ui.activity.comment.MyCommentActivityTest.assertFailedPageComesNext;
import static com.elnelin.ichong.ui.activity.feed.FeedDetailTest.post;
import static com.elnelin.ichong.ui.activity.feed.FeedDetailTest.text;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MyFeedActivityTest {

    @Test
    public void listsOnlyMyPosts() {
        // Must be set before post() is called, or the posts go to the wrong server.
        FeedDetailTest.base = TestBackend.start();
        TestBackend.login();
        post("type=0&content=别人的帖子");
        // The second login signs in as a different account, so the first post belongs to someone
        // else and must stay out of the list.
        TestBackend.login();
        post("type=0&content=我的第一帖");
        post("type=3&content=我的求助帖");
        View list = Robolectric.buildActivity(MyFeedActivity.class).setup().get().findViewById(R.id.XRecyclerView);

        waitFor(() -> text(list).contains("我的第一帖") && text(list).contains("我的求助帖"));
        assertFalse(text(list).contains("别人的帖子"));
    }

    /** A failed load-more is asked for again by the next one, so its posts are not skipped. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFailedPageComesWithTheNextLoadMore() {
        FeedDetailTest.base = TestBackend.start();
        TestBackend.login();
        // Eleven posts fill a first page of ten and leave one for the second page.
        for (int i = 1; i <= 11; i++) post("type=0&content=帖子" + i);
        XRecyclerView list = Robolectric.buildActivity(MyFeedActivity.class).setup().get().findViewById(R.id.XRecyclerView);
        assertFailedPageComesNext(list, "user/feeds");
    }
}
