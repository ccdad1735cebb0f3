/*
 * Checks the message tab: a logged-out user sees a login prompt, and a logged-in owner sees
 * another user's comment on their post and can open the post from it. It switches between two
 * accounts by saving and restoring access tokens in UserUtils. It also switches tabs to make the
 * message tab load again.
 */
package com.elnelin.ichong.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elnelin.ichong.R;
import com.elnelin.ichong.TestBackend;
import com.elnelin.ichong.ui.activity.MainActivity;
import com.elnelin.ichong.ui.activity.feed.FeedDetailTest;
import com.elnelin.ichong.ui.activity.feed.FeedNoVideoDetailActivity;
import com.elnelin.ichong.utils.project.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.elnelin.ichong.TestBackend.waitFor;
import static com.elnelin.ichong.ui.activity.feed.FeedDetailTest.comment;
import static com.elnelin.ichong.ui.activity.feed.FeedDetailTest.post;
import static com.elnelin.ichong.ui.activity.feed.FeedDetailTest.row;
import static com.elnelin.ichong.ui.activity.feed.FeedDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MsgFragmentTest {

    @Test
    public void anotherUsersCommentOnMyPostShowsAndOpensThePost() {
        FeedDetailTest.base = TestBackend.start();
        TestBackend.login();
        String feed = post("type=0&content=我的帖子");
        // The owner's token is kept so the session can be restored after the second login.
        String mine = UserUtils.getAccessToken();
        TestBackend.login();
        comment(feed, "好可爱");
        // An empty token leaves the app logged out for the first look at the message tab.
        UserUtils.saveAccessToken("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().pause().get();
        main.findViewById(R.id.layout_bottom_msg).performClick();
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragment) tab = f.getView();
        }
        RecyclerView list = tab.findViewById(R.id.xrecyclerview);
        assertTrue(text(tab).contains("登录后查看"));

        UserUtils.saveAccessToken(mine);
        // Leaving the tab and coming back makes it load again with the restored token.
        main.findViewById(R.id.layout_bottom_mainpage).performClick();
        main.findViewById(R.id.layout_bottom_msg).performClick();
        waitFor(() -> text(list).contains("评论了你的帖子：好可爱"));
        row(list, "好可爱").performClick();
        // The post is type 0 without a video, so the row opens the no-video detail screen.
        assertEquals(FeedNoVideoDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
