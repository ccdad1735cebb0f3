/*
 * Tests for the post detail screens against the stub server, and the static helpers the comment
 * tests reuse. post, comment and feed call the server directly using base; upload sends a small
 * file through the app's own upload model. text and row read what is actually on screen, and open,
 * openById and popup reach screens and popups the way the app does. base is a public static so
 * that other test classes can point these helpers at their own backend. The tall screen qualifier
 * lets lists lay out all their rows at once.
 */
package com.elnelin.ichong.ui.activity.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.TestBackend;
import com.elnelin.ichong.callback.SourceUpCallback;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.SourceUpBean;
import com.elnelin.ichong.ui.activity.comment.MyCommentActivityTest;
import com.elnelin.ichong.ui.activity.other.ImageChooseActivity;
import com.elnelin.ichong.ui.activity.user.LoginActivity;
import com.elnelin.ichong.ui.activity.user.MyFeedActivity;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;
import com.elnelin.ichong.utils.project.FeedNavigator;
import com.elnelin.ichong.utils.project.UserUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.elnelin.ichong.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The post screens against the stub server: opening posts from their rows, likes, comments, share,
 * the photo viewer and the topic screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class FeedDetailTest {

    /**
     * Overwritten by each test's setUp here, and set by other test classes before they call the
     * helpers.
     */
    public static String base;

    @Before
    public void setUp() {
        base = TestBackend.start();
    }

    /** Creates a post as the signed-in user; the form as the server takes it. */
    public static String post(String form) {
        // category_id=251 goes in front of every form. The new post's id is read from the
        // response's data and returned as a string.
        return ((Map<?, ?>) TestBackend.call("POST", base + "feeds", UserUtils.getAccessToken(), "category_id=251&" + form).get("data")).get("id").toString();
    }

    public static String comment(String feedId, String content) {
        // Adds a comment to feedId as the signed-in user and returns the new comment's id as a
        // string.
        return ((Map<?, ?>) TestBackend.call("POST", base + "comments", UserUtils.getAccessToken(), "feed_id=" + feedId + "&content=" + content).get("data")).get("id").toString();
    }

    /**
     * Reads a post without a token, for the server-side counts the tests check.
     */
    public static Map<?, ?> feed(String id) {
        return (Map<?, ?>) TestBackend.call("GET", base + "feeds/" + id, null, null).get("data");
    }

    public static String image() throws Exception {
        // A small temporary .jpg file; its path is used for uploads and for image-picker results.
        File file = File.createTempFile("pet", ".jpg");
        Files.write(file.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2});
        return file.getPath();
    }

    public static String upload() throws Exception {
        String path = image();
        // The one-element array lets the anonymous callback hand back a value. It takes the media
        // id on success or the message on failure, so the wait ends either way and a failure comes
        // back as the returned string.
        Object[] id = new Object[1];
        ModelFactory.getSourceUpModel().imageUp(path, new SourceUpCallback() {
            @Override
            public void upSuccess(HashMap<String, SourceUpBean> map) {
                // Results are keyed by the local path that was uploaded.
                id[0] = map.get(path).getId();
            }

            @Override
            public void upFailure(String msg) {
                id[0] = msg;
            }
        });
        waitFor(() -> id[0] != null);
        return id[0].toString();
    }

    /** All text shown in a view, after letting the main looper run a few frames to lay out lists. */
    public static String text(View view) {
        // Idling 100 ms first lets pending layout and adapter binding run, so the text read
        // afterwards matches what is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Invisible and gone subtrees are skipped, so hidden text can never match.
        if (view.getVisibility() != View.VISIBLE) return;
        // Each text ends with '|' so neighbouring texts cannot run together into a false match.
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    /** The row of a list that shows this text. */
    public static View row(RecyclerView list, String content) {
        // Calling text first idles the looper so the list has laid out its children. Only attached
        // children are searched, so a row scrolled off screen is not found.
        text(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(content)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + content + " in " + text(list));
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens a post by id as routes and notification links do, through FeedNavigator. */
    public static <T extends Activity> T openById(String id, int type, String media) throws Exception {
        // A plain Activity serves as the starting point, and its shadow captures what the
        // navigator starts. The class to open is read from the intent's component, so the caller
        // gets whichever screen the navigator picks for type and media.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FeedNavigator.openFeedDetailById(from, id, type, media);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The window of the popup shown last over this screen. */
    public static View popup(Activity activity) {
        // The window manager shadow lists added views in order, so the last one is the most
        // recently shown popup; it must already be showing.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.get(views.size() - 1);
    }

    @Test
    public void eachKindOfPostOpensFromItsRowWithItsTextAndComments() throws Exception {
        TestBackend.login();
        String media = upload();
        // The first topic card from the server supplies the topic for the answer post below.
        Map<?, ?> card = (Map<?, ?>) ((List<?>) TestBackend.call("GET", base + "topics", null, null).get("data")).get(0);
        String topic = ((Map<?, ?>) card.get("topic")).get("id").toString();
        // "images%5B%5D" is the URL-encoded form of the images[] field name.
        comment(post("type=0&content=图片帖&images%5B%5D=" + media), "图片帖的评论");
        comment(post("type=0&content=视频帖&video=" + media), "视频帖的评论");
        comment(post("type=3&content=求助帖"), "求助帖的评论");
        // The topic answer gets no comment; its screen is checked by the topic's content instead.
        post("type=4&content=话题的回答&topic_id=" + topic);

        MyFeedActivity mine = Robolectric.buildActivity(MyFeedActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.XRecyclerView);
        waitFor(() -> text(list).contains("图片帖"));
        String[][] kinds = {{"图片帖", FeedNoVideoDetailActivity.class.getName()}, {"视频帖", FeedVideoDetailActivity.class.getName()},
                {"求助帖", FeedHelpDetailActivity.class.getName()}, {"话题的回答", FeedTagDetailActivity.class.getName()}};
        for (String[] kind : kinds) {
            // Each row's tap must start the screen for its kind; the captured intent is then
            // opened to check that screen's content.
            row(list, kind[0]).performClick();
            Intent intent = shadowOf(mine).getNextStartedActivity();
            assertEquals(kind[1], intent.getComponent().getClassName());
            Activity detail = open((Class<? extends Activity>) Class.forName(kind[1]), intent);
            View root = detail.findViewById(R.id.list);
            // For the topic answer the expected text is the topic's content from the card; for the
            // others it is their own comment.
            String shown = kind[0].equals("话题的回答") ? ((Map<?, ?>) card.get("topic")).get("content").toString() : kind[0] + "的评论";
            waitFor(() -> text(root).contains(shown));
            assertTrue(text(root).contains(kind[0]));
        }
    }

    @Test
    public void likeRaisesTheCountOnScreenAndOnTheServerAndNeedsLogin() throws Exception {
        TestBackend.login();
        String id = post("type=0&content=点赞我");
        // Signing out after creating the post means the first tap below meets a logged-out screen.
        UserUtils.saveAccessToken("");
        FeedNoVideoDetailActivity detail = openById(id, 0, "1");
        TextView count = detail.findViewById(R.id.tv_up_num);
        waitFor(() -> text(detail.findViewById(R.id.list)).contains("点赞我"));

        detail.findViewById(R.id.layout_up).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The count keeps its zero label after the refused tap.
        assertEquals("赞", count.getText().toString());

        TestBackend.login();
        detail.findViewById(R.id.layout_up).performClick();
        // The count changes on screen at once, while the server is polled afterwards.
        assertEquals("1", count.getText().toString());
        assertTrue(detail.findViewById(R.id.tv_category).isSelected());
        waitFor(() -> ((Number) feed(id).get("up_count")).intValue() == 1);
    }

    @Test
    public void commentWithAnImageIsSentAndShownFirst() throws Exception {
        TestBackend.login();
        String id = post("type=0&content=求评论");
        comment(id, "旧评论");
        FeedNoVideoDetailActivity detail = openById(id, 0, "1");
        RecyclerView list = detail.findViewById(R.id.list);
        waitFor(() -> text(list).contains("旧评论"));

        detail.findViewById(R.id.tv_edit).performClick();
        View popup = popup(detail);
        popup.findViewById(R.id.iv_add_image).performClick();
        // The image picker is started for a result, with type 2 and a limit of 9 images.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(ImageChooseActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(2, pick.getIntExtra("type", 0));
        assertEquals(9, pick.getIntExtra("count", 0));
        // The pick is answered with request code 102 and a JSON array of paths under the key
        // "ImageChooseActivity".
        shadowOf(detail).receiveResult(pick, 102, new Intent().putExtra("ImageChooseActivity", "[\"" + image() + "\"]"));
        ((EditText) popup.findViewById(R.id.edittext)).setText("新评论带图");
        popup.findViewById(R.id.tv_send).performClick();

        // The new comment has to appear above the old one, not just somewhere in the list.
        waitFor(() -> text(list).indexOf("新评论带图") >= 0 && text(list).indexOf("新评论带图") < text(list).indexOf("旧评论"));
        // On the server the newest comment comes first and carries one image.
        Map<?, ?> first = (Map<?, ?>) ((List<?>) TestBackend.call("GET", base + "comments/" + id, null, null).get("data")).get(0);
        assertEquals("新评论带图", first.get("content"));
        assertEquals(1, ((List<?>) first.get("images")).size());
    }

    @Test
    public void commentPopupSpansTheWidthAndShowsOneStripOfImages() throws Exception {
        TestBackend.login();
        String id = post("type=0&content=两张图");
        FeedNoVideoDetailActivity detail = openById(id, 0, "1");
        waitFor(() -> text(detail.findViewById(R.id.list)).contains("两张图"));
        detail.findViewById(R.id.tv_edit).performClick();
        View popup = popup(detail);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, popup.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, popup.getLayoutParams().height);
        // Two separate picks still leave layout_media with a single child, the one strip of
        // images.
        for (int i = 0; i < 2; i++) {
            popup.findViewById(R.id.iv_add_image).performClick();
            Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
            shadowOf(detail).receiveResult(pick, 102, new Intent().putExtra("ImageChooseActivity", "[\"" + image() + "\"]"));
        }
        assertEquals(1, ((ViewGroup) popup.findViewById(R.id.layout_media)).getChildCount());
    }

    @Test
    public void emptyOrOverlongCommentIsRefusedWithItsMessage() throws Exception {
        TestBackend.login();
        String id = post("type=3&content=没人回答");
        FeedHelpDetailActivity detail = openById(id, 3, null);
        waitFor(() -> text(detail.findViewById(R.id.list)).contains("没人回答"));

        detail.findViewById(R.id.tv_edit).performClick();
        popup(detail).findViewById(R.id.tv_send).performClick();
        assertEquals("评论内容为空，请检查", ShadowToast.getTextOfLatestToast());
        // Idling here lets the first popup and toast settle before the second attempt opens its
        // own.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.tv_edit).performClick();
        ((EditText) popup(detail).findViewById(R.id.edittext)).setText(new String(new char[301]).replace('\0', '长'));
        popup(detail).findViewById(R.id.tv_send).performClick();
        assertEquals("评论长度最多为300，请精简后发表哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareBuildsTheWeChatRequestWithThePostsLink() throws Exception {
        // WeChat as installed: its package with the signature the SDK checks for.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        TestBackend.login();
        String id = post("type=0&content=分享我");
        FeedNoVideoDetailActivity detail = openById(id, 0, "1");
        waitFor(() -> text(detail.findViewById(R.id.list)).contains("分享我"));
        detail.findViewById(R.id.layout_share).performClick();
        popup(detail).findViewById(R.id.layout_share_friend).performClick();

        Intent[] sent = new Intent[1];
        // The share intent is polled from the application shadow, because it may be started after
        // the click has returned.
        waitFor(() -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The request is rebuilt from the intent's extras so its scene, description and link can
        // be inspected.
        req.fromBundle(sent[0].getExtras());
        // The friends-share option sends to the timeline scene.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("分享我", req.message.description);
        assertEquals("https://m.share-site.example/a/f" + id, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The share is also counted on the server.
        waitFor(() -> ((Number) feed(id).get("share_count")).intValue() == 1);
    }

    @Test
    public void photoViewerOpensOnTheTappedImage() throws Exception {
        TestBackend.login();
        String id = post("type=0&content=两张图&images%5B%5D=" + upload() + "&images%5B%5D=" + upload());
        FeedNoVideoDetailActivity detail = openById(id, 0, "1");
        waitFor(() -> text(detail.findViewById(R.id.list)).contains("两张图"));
        RecyclerView grid = detail.findViewById(R.id.layout_contain).findViewById(R.id.list);
        // Tapping the second image (index 1) should open the viewer on its second page.
        grid.getChildAt(1).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        // The viewer's ViewPager is the first child of the layout set as the dialog's content.
        ViewGroup root = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, ((ViewPager) root.getChildAt(0)).getCurrentItem());
    }

    @Test
    public void topicScreenListsItsAnswersAndItsButtonOpensJoinTag() throws Exception {
        TestBackend.login();
        // The second topic card is used here, with two answers posted to it.
        Map<?, ?> card = (Map<?, ?>) ((List<?>) TestBackend.call("GET", base + "topics", null, null).get("data")).get(1);
        String topic = ((Map<?, ?>) card.get("topic")).get("id").toString();
        post("type=4&content=第一个回答&topic_id=" + topic);
        post("type=4&content=第二个回答&topic_id=" + topic);
        // Type 4 opens the topic screen directly by the topic's id.
        FeedTagDetailActivity detail = openById(topic, 4, null);
        View list = detail.findViewById(R.id.list);
        waitFor(() -> text(list).contains("第一个回答") && text(list).contains("第二个回答"));
        assertTrue(text(list).contains(((Map<?, ?>) card.get("topic")).get("title").toString()));

        detail.findViewById(R.id.bt_bottom_add).performClick();
        Intent join = shadowOf(detail).getNextStartedActivity();
        assertEquals(JoinTagActivity.class.getName(), join.getComponent().getClassName());
        // The join screen receives the topic's id as "tagId".
        assertEquals(topic, join.getStringExtra("tagId"));
    }

    /** A comment page that fails to load is asked for again by the next load-more, on each post screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFailedPageOfCommentsIsLoadedByTheNextLoadMore() throws Exception {
        TestBackend.login();
        // A third topic takes the topic part of this test.
        String topic = ((Map<?, ?>) ((Map<?, ?>) ((List<?>) TestBackend.call("GET", base + "topics", null, null).get("data")).get(2)).get("topic")).get("id").toString();
        // Three posts and the topic. The media values "1" and "2" match the image post and the
        // video post, and the help post and topic take none.
        String[] ids = {post("type=0&content=图文"), post("type=0&content=视频&video=" + upload()), post("type=3&content=求助"), topic};
        // Eleven comments per post and eleven answers on the topic, so each list has a first page
        // and one row more.
        for (int i = 0; i < 11; i++) {
            for (int k = 0; k < 3; k++) comment(ids[k], "评论" + i);
            post("type=4&content=回答" + i + "&topic_id=" + topic);
        }
        // Posts page their comments under comments/ and the topic pages its answers under topics/,
        // each followed by the id.
        String[] paths = {"comments/", "comments/", "comments/", "topics/"};
        int[] types = {0, 0, 3, 4};
        String[] media = {"1", "2", null, null};
        for (int k = 0; k < 4; k++) {
            XRecyclerView list = openById(ids[k], types[k], media[k]).findViewById(R.id.list);
            MyCommentActivityTest.assertFailedPageComesNext(list, paths[k] + ids[k]);
        }
    }

    /**
     * The post's own request fails, so the taps below meet the screens with no post loaded, as while
     * it is still being fetched: a comment goes to the post and is shown, up, down and join do nothing.
     */
    @Test
    public void buttonsTappedBeforeThePostHasLoaded() throws Exception {
        TestBackend.login();
        String id = post("type=0&content=未加载");
        // The video screen's request for its own post fails, so it stays without a loaded post.
        TestBackend.failNext("feeds/" + id);
        ActivityController<FeedVideoDetailActivity> video = Robolectric.buildActivity(FeedVideoDetailActivity.class,
                new Intent().putExtra("id", id).putExtra("edit", true)).setup();
        // Window focus is given before the popup is looked up; with edit set, the screen is
        // expected to show its comment popup by then.
        video.windowFocusChanged(true);
        ((EditText) popup(video.get()).findViewById(R.id.edittext)).setText("先评论");
        popup(video.get()).findViewById(R.id.tv_send).performClick();
        waitFor(() -> text(video.get().findViewById(R.id.list)).contains("先评论"));
        // Up and down are tapped with no post loaded, and neither selects the post.
        for (int button : new int[]{R.id.layout_up, R.id.layout_down}) {
            video.get().findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(video.get().findViewById(R.id.tv_category).isSelected());

        String help = post("type=3&content=未加载");
        TestBackend.failNext("feeds/" + help);
        FeedHelpDetailActivity helpDetail = openById(help, 3, null);
        // Even with its post failed, the help screen still opens the comment popup.
        helpDetail.findViewById(R.id.tv_edit).performClick();
        assertTrue(popup(helpDetail).findViewById(R.id.edittext).isShown());

        TestBackend.failNext("feeds/" + id);
        FeedNoVideoDetailActivity noVideo = openById(id, 0, "1");
        noVideo.findViewById(R.id.tv_edit).performClick();
        assertTrue(popup(noVideo).findViewById(R.id.edittext).isShown());
        // Idling clears the popup's pending work before the up tap.
        shadowOf(Looper.getMainLooper()).idle();
        noVideo.findViewById(R.id.layout_up).performClick();
        assertFalse(noVideo.findViewById(R.id.tv_category).isSelected());

        String topic = ((Map<?, ?>) ((Map<?, ?>) ((List<?>) TestBackend.call("GET", base + "topics", null, null).get("data")).get(0)).get("topic")).get("id").toString();
        // The topic screen's own request fails, so its join button starts nothing.
        TestBackend.failNext("feeds/" + topic);
        FeedTagDetailActivity tag = openById(topic, 4, null);
        tag.findViewById(R.id.bt_bottom_add).performClick();
        assertNull(shadowOf(tag).getNextStartedActivity());
    }
}
