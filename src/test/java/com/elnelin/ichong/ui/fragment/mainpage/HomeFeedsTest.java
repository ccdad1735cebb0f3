/*
 * Tests the home page's five feed tabs against TestBackend. The tabs are recommended, video,
 * image, topics and help, at pager indices 0 to 4. page() selects a tab and returns its fragment,
 * adapter() and list() reach into it, and the lists are scrolled to make the next page load. The
 * tests compare the adapters' ids with serverIds(), fetched straight from the backend, and cover a
 * failed server, a failed next page, answers that arrive after the screen is gone, and the search
 * and sign-in shortcuts. useServer swaps the API base URL, and every test that changes it puts
 * base back in a finally block.
 */
package com.elnelin.ichong.ui.fragment.mainpage;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.TestBackend;
import com.elnelin.ichong.adapter.feed.FeedAdapter;
import com.elnelin.ichong.api.ApiClient;
import com.elnelin.ichong.base.BaseFragment;
import com.elnelin.ichong.ui.activity.MainActivity;
import com.elnelin.ichong.ui.activity.feed.FeedHelpDetailActivity;
import com.elnelin.ichong.ui.activity.feed.FeedNoVideoDetailActivity;
import com.elnelin.ichong.ui.activity.feed.FeedTagDetailActivity;
import com.elnelin.ichong.ui.activity.feed.FeedVideoDetailActivity;
import com.elnelin.ichong.ui.activity.other.TaskWithStoreActivity;
import com.elnelin.ichong.ui.activity.search.SearchActivity;
import com.elnelin.ichong.ui.activity.user.LoginActivity;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayout;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;
import com.elnelin.ichong.utils.project.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedsTest {

    private String base;
    private MainActivity main;
    /**
     * Kept so tearDown can destroy the activity; a test that destroys it itself sets this to null.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        base = TestBackend.start();
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Pausing stops MainActivity's UserInfoTask timer, which would otherwise run on into later tests. */
    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private BaseFragment page(int index) {
        // The pager is found as a child of the tab layout's parent, not from the activity root.
        ViewPager pager = ((View) main.findViewById(R.id.tablayout).getParent()).findViewById(R.id.viewpager);
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(index).select();
        // instantiateItem hands back the fragment the pager already holds for that index, so the
        // returned page is the one on screen.
        return (BaseFragment) pager.getAdapter().instantiateItem(pager, index);
    }

    private static FeedAdapter adapter(BaseFragment page) {
        // Any page type not matched earlier is cast to GetHelpFragment, so a new fragment type
        // would fail here with a ClassCastException.
        return page instanceof FountainsFragment ? ((FountainsFragment) page).adapter : page instanceof MainCommendFragment
                ? ((MainCommendFragment) page).adapter : page instanceof TagFragment ? ((TagFragment) page).adapter : ((GetHelpFragment) page).adapter;
    }

    private static XRecyclerView list(BaseFragment page) {
        return page.getView().findViewById(R.id.XRecyclerView);
    }

    private static List<String> ids(FeedAdapter adapter) {
        List<String> ids = new ArrayList<>();
        // Counts only feeds via getFeedCount, so list headers and footers never enter the
        // comparison.
        for (int i = 0; i < adapter.getFeedCount(); i++) ids.add(adapter.getItem(i).getId());
        return ids;
    }

    private List<String> serverIds(String query, int pages) {
        List<String> ids = new ArrayList<>();
        for (int page = 1; page <= pages; page++) {
            // No token is sent, and pages 1 to pages are joined in order; with pages 2 the result
            // is page one's ids followed by page two's.
            for (Object feed : (List<?>) TestBackend.call("GET", base + query + "&page=" + page, null, null).get("data")) {
                ids.add(((Map<?, ?>) feed).get("id").toString());
            }
        }
        return ids;
    }

    /** Scrolls the list and lays it out; stopping at the end asks for the next page. */
    private static void scrollTo(XRecyclerView list, int position) {
        list.scrollToPosition(position);
        // Measuring and laying out at the list's current size makes it lay out around the new
        // position straight away.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    private static void scrollToEnd(XRecyclerView list) {
        // The last adapter position, so the idle state afterwards finds the list at its end.
        scrollTo(list, list.getAdapter().getItemCount() - 1);
    }

    /** Points the app's ApiClient at another server; it builds its Retrofit anew on next use. */
    private static void useServer(String url) throws Exception {
        System.setProperty("ichong.api.base", url);
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        // The field is static, so null is passed as the target.
        retrofit.set(null, null);
    }

    @Test
    public void eachFeedListsServerPostsLoadsNextPageAndOpensRowDetail() throws Exception {
        TestBackend.login();
        String token = UserUtils.getAccessToken(), image = TestBackend.upload(token, "image", "image.png", new byte[]{1}),
                video = TestBackend.upload(token, "video", "video.png", new byte[]{1});
        // Makes eleven posts of each kind, 33 in all, so every list has a second page: ten on page
        // one for the recommended list, and one more on page two for the single-kind lists.
        for (int i = 0; i < 11; i++) {
            TestBackend.call("POST", base + "feeds", token, "type=0&category_id=251&content=v" + i + "&video=" + video);
            TestBackend.call("POST", base + "feeds", token, "type=0&category_id=251&content=i" + i + "&images[]=" + image
                    + (i % 2 == 0 ? "" : "&images[]=" + image));
            TestBackend.call("POST", base + "feeds", token, "type=3&category_id=251&content=h" + i);
        }
        main = start();

        FeedAdapter recommended = adapter(page(0));
        TestBackend.waitFor(() -> recommended.getFeedCount() == 10);
        List<String> first = ids(recommended);
        scrollToEnd(list(page(0)));
        // the next batch is added below the first
        TestBackend.waitFor(() -> recommended.getFeedCount() == 20);
        assertEquals(first, ids(recommended).subList(0, 10));

        String[] queries = {"feeds?type=0&media=2", "feeds?type=0&media=1", "topics?", "feeds?type=3"};
        Class<?>[] details = {FeedVideoDetailActivity.class, FeedNoVideoDetailActivity.class, FeedTagDetailActivity.class, FeedHelpDetailActivity.class};
        // The pages are 1 to 4, with queries and details at i - 1, so page 1 is checked against
        // the video query and the video detail screen.
        for (int i = 1; i <= 4; i++) {
            BaseFragment page = page(i);
            FeedAdapter adapter = adapter(page);
            TestBackend.waitFor(() -> adapter.getFeedCount() > 0);
            XRecyclerView list = list(page);
            if (i == 3) {
                // three topics: one page, nothing more to load
                assertEquals(serverIds(queries[2], 1), ids(adapter));
                assertEquals("没有更多了", ((TextView) list.getFootView().findViewById(R.id.xrecyclerview_footer_text)).getText().toString());
            } else {
                assertEquals(serverIds(queries[i - 1], 1), ids(adapter));
                scrollToEnd(list);
                // Eleven posts of one kind mean page two adds a single feed, taking the count to
                // 11.
                TestBackend.waitFor(() -> adapter.getFeedCount() > 10);
                assertEquals(serverIds(queries[i - 1], 2), ids(adapter));
            }
            scrollTo(list, 0);
            // After scrolling back to the top, position 1 is the first feed row.
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            assertEquals(details[i - 1].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // pulling the help list down reloads its first page, with the newest post on top
        TestBackend.call("POST", base + "feeds", token, "type=3&category_id=251&content=new");
        XRecyclerView list = list(page(4));
        long t = SystemClock.uptimeMillis();
        // From y 100 to 500 in steps of 20 makes 21 events, a down, 19 moves and an up, for a
        // 400-pixel pull.
        for (int y = 100; y <= 500; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 100 ? MotionEvent.ACTION_DOWN : y == 500 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The help list held 11 before the pull, so a count of exactly 10 shows the first page was
        // loaded again.
        TestBackend.waitFor(() -> adapter(page(4)).getFeedCount() == 10);
        assertEquals(serverIds(queries[3], 1), ids(adapter(page(4))));
    }

    @Test
    public void serverDownShowsErrorAndRetryLoads() throws Exception {
        // Binding to port 0 and closing at once leaves a loopback port with nothing listening, so
        // every request to it is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        useServer("http://127.0.0.1:" + closed.getLocalPort() + "/api/v1/");
        StatusLayout status;
        try {
            main = start();
            status = page(0).getView().findViewById(R.id.statuslayout);
            TestBackend.waitFor(() -> status.getVisibility() == View.VISIBLE);
        } finally {
            // Restored even if the wait fails, so later calls in this test and in others reach the
            // backend.
            useServer(base);
        }
        assertEquals("网络加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals("网络异常，点击重试", ((TextView) status.findViewById(R.id.status_layout_text)).getText().toString());
        // The retry after base is restored must load the recommended feed and hide the status
        // layout.
        status.performClick();
        TestBackend.waitFor(() -> status.getVisibility() == View.GONE);
        assertTrue(adapter(page(0)).getFeedCount() > 0);
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() {
        TestBackend.login();
        String token = UserUtils.getAccessToken(), video = TestBackend.upload(token, "video", "video.png", new byte[]{1});
        // Twenty-one posts of each kind give full pages one and two, so a successful page two
        // takes the count from 10 to 20.
        for (int i = 0; i < 21; i++) {
            TestBackend.call("POST", base + "feeds", token, "type=0&category_id=251&content=v" + i + "&video=" + video);
            TestBackend.call("POST", base + "feeds", token, "type=3&category_id=251&content=h" + i);
        }
        main = start();
        for (int i = 0; i <= 4; i++) {
            FeedAdapter adapter = adapter(page(i));
            TestBackend.waitFor(() -> adapter.getFeedCount() > 0);
        }
        // Only indices 1 and 4 are used below; the null entries are never read.
        String[] queries = {null, "feeds?type=0&media=2", null, null, "feeds?type=3"};
        for (int i : new int[]{1, 4}) {
            FeedAdapter adapter = adapter(page(i));
            XRecyclerView list = list(page(i));
            // Counted before the failure, so a rise in the toast count marks the failed load-more.
            int toasts = ShadowToast.shownToastCount();
            // Only the next feeds request fails, so the retry that follows succeeds.
            TestBackend.failNext("feeds");
            scrollToEnd(list);
            TestBackend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
            // the next load-more asks for page 2 again
            scrollToEnd(list);
            TestBackend.waitFor(() -> adapter.getFeedCount() > 10);
            assertEquals(serverIds(queries[i], 2), ids(adapter));
        }
    }

    @Test
    public void feedAnswersArrivingAfterTheScreenIsGoneCrashNothing() throws Exception {
        // The socket is open but never accepted, so requests connect and then wait without an
        // answer while the activity is alive.
        ServerSocket held = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        useServer("http://127.0.0.1:" + held.getLocalPort() + "/api/v1/");
        try {
            main = start();
            View recommended = page(0).getView().findViewById(R.id.statuslayout), help = page(4).getView().findViewById(R.id.statuslayout);
            controller.pause().stop().destroy();
            // Cleared so tearDown does not destroy the activity a second time.
            controller = null;
            // Closing the socket after the destroy makes the pending requests fail only now, with
            // no screen left; the test passes if both pages show their status layout and nothing
            // crashes.
            held.close();
            TestBackend.waitFor(() -> recommended.getVisibility() == View.VISIBLE && help.getVisibility() == View.VISIBLE);
        } finally {
            useServer(base);
        }
    }

    @Test
    public void searchAndSignInShortcuts() {
        main = start();
        main.findViewById(R.id.layout_skip_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        // When logged out the sign shortcut goes to LoginActivity; after login the same click goes
        // to TaskWithStoreActivity.
        main.findViewById(R.id.iv_skip_sign).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TestBackend.login();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.iv_skip_sign).performClick();
        assertEquals(TaskWithStoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
