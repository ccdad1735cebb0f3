package com.elnelin.ichong.ui.activity.user;

import android.view.View;

import com.elnelin.ichong.R;
import com.elnelin.ichong.TestBackend;
import com.elnelin.ichong.ui.activity.feed.FeedDetailTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.elnelin.ichong.TestBackend.waitFor;
import static com.elnelin.ichong.ui.activity.feed.FeedDetailTest.post;
import static com.elnelin.ichong.ui.activity.feed.FeedDetailTest.text;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MyFeedActivityTest {

    @Test
    public void listsOnlyMyPosts() {
        FeedDetailTest.base = TestBackend.start();
        TestBackend.login();
        post("type=0&content=别人的帖子");
        TestBackend.login();
        post("type=0&content=我的第一帖");
        post("type=3&content=我的求助帖");
        View list = Robolectric.buildActivity(MyFeedActivity.class).setup().get().findViewById(R.id.XRecyclerView);

        waitFor(() -> text(list).contains("我的第一帖") && text(list).contains("我的求助帖"));
        assertFalse(text(list).contains("别人的帖子"));
    }
}
