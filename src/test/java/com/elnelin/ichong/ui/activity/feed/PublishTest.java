/*
 * Drives the publishing screens end to end under Robolectric against the stub server that
 * TestBackend starts. The device's images and videos live in an in-memory SQLite provider
 * registered under the MediaStore authority. Each test logs in, writes media files to the app
 * cache and lists them with addMedia, then walks the screens. The add menu or a built Intent
 * starts a chooser, the chooser starts the send screen, and follow hands each started Intent to
 * the next built activity. Outcomes are checked on screen through toasts and counts, and on the
 * server through listed.
 */
package com.elnelin.ichong.ui.activity.feed;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.TestBackend;
import com.elnelin.ichong.adapter.feed.MediaGridAdapter;
import com.elnelin.ichong.engine.bean.eventbus.FeedActionBus;
import com.elnelin.ichong.ui.activity.MainActivity;
import com.elnelin.ichong.ui.activity.other.ImageChooseActivity;
import com.elnelin.ichong.ui.view.video.loader.LocalVideo;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;
import com.elnelin.ichong.utils.common.GsonHolder;
import com.elnelin.ichong.utils.common.PermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.elnelin.ichong.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing through the screens against the stub server, with the device's images and videos in
 * a MediaStore provider of the test's own (Robolectric has none).
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /** The MediaStore's images and video tables, in SQLite. */
    public static class Media extends ContentProvider {
        /**
         * Created in onCreate and used by every query and insert; tearDown closes it after each
         * test.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so every test's provider starts with empty
            // tables.
            db = SQLiteDatabase.create(null);
            for (String t : new String[]{"images", "video"}) {
                db.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_added INTEGER, mime_type TEXT, _size INTEGER)");
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The table comes from path segment 1, and there is no grouping or having. A URI with
            // fewer than two segments throws here.
            return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, or -1 if the insert fails. That id is appended to
            // the table URI to form the item's URI.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows; the tests only insert and
            // query.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The stub server's base address from TestBackend.start; listed prefixes it to each query.
     */
    private String base;
    /**
     * Kept so that tearDown can close the provider's database.
     */
    private Media media;
    /**
     * Collects the FeedActionBus events posted while this test object is registered on EventBus;
     * only the topic test registers it.
     */
    private final List<FeedActionBus> buses = new ArrayList<>();

    @Before
    public void setUp() {
        // Started first, so the server answers before any screen makes its first request.
        base = TestBackend.start();
        // Creates Media, runs its onCreate and registers it under MediaStore.AUTHORITY, so the
        // app's ContentResolver queries reach it.
        media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        media.db.close();
    }

    /**
     * EventBus calls this for each FeedActionBus posted while the instance is registered.
     */
    @Subscribe
    public void onFeedAction(FeedActionBus bus) {
        buses.add(bus);
    }

    /** Writes a file and lists it in the MediaStore under uri. */
    private void addMedia(Uri uri, String name, String mime, long date) throws IOException {
        // The file must really exist at the listed DATA path. Its content is "data of " plus the
        // name, so "a.jpg" gives 13 bytes and a non-zero size.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), ("data of " + name).getBytes());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.DATE_ADDED, date);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // Read after the write, so the listed size is the written length.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        // The resolver routes this to Media.insert, which picks the images or video table from the
        // URI.
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    /** Taps the add button of the main screen and then an item of its menu; returns what that starts. */
    private Intent fromAddMenu(int item) {
        // The main screen is built, set up and paused before its add button is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().pause().get();
        tap(main.findViewById(R.id.layout_bottom_add));
        // The add button opens a popup window; the item is clicked in the content view of the
        // application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        // Takes the Intent that the menu item started, so the caller can build the screen it
        // names.
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T follow(Class<T> screen, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails if a different screen was started; if nothing was started, next is null and the
        // test fails with a NullPointerException.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Built from the started Intent, so its extras reach the new screen.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** A click, then the main looper runs (a debounced click is let through again only from there). */
    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void clickCell(AdapterView<?> grid, int position) {
        // A null convertView makes the adapter build a fresh cell. The position is passed as both
        // position and id to the grid's item-click listener. In the choosers, cell 0 is the camera
        // cell and media start at cell 1.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private void send(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.ed_feed_send)).setText(text);
        tap(screen.findViewById(R.id.tv_feed_send_next));
    }

    private List<Map<?, ?>> listed(String query) {
        // A GET with no token and no body; the response's "data" field is cast unchecked to a list
        // of maps.
        return (List<Map<?, ?>>) TestBackend.call("GET", base + query, null, null).get("data");
    }

    @Test
    public void twoImagesPickedAndPostedWithACategoryAreListed() throws IOException {
        // Logs in first, so the post is made as a signed-in user.
        TestBackend.login();
        // The two images have date_added 1 and 2. The assertions at the end expect b.png then
        // a.jpg, which is the order of picking cell 1 and then cell 2.
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.jpg", "image/jpeg", 1);
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "b.png", "image/png", 2);
        Intent choose = fromAddMenu(R.id.layout_send_image);
        ImageChooseActivity chooser = Robolectric.buildActivity(ImageChooseActivity.class, choose).setup().get();
        AdapterView<?> grid = chooser.findViewById(R.id.grid);
        // Loading is asynchronous. Three cells means the camera cell plus the two images.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        clickCell(grid, 1);
        // Confirming the pick starts FeedSendActivity. The controller is kept so that a later
        // Intent can be delivered to this same screen.
        tap(chooser.findViewById(R.id.tv_right));
        ActivityController<FeedSendActivity> sending = Robolectric.buildActivity(FeedSendActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup();
        FeedSendActivity send = sending.get();

        // The add cell reopens the chooser with the picked image marked; a second pick comes back.
        AdapterView<?> picked = send.findViewById(R.id.grid_feed_send_image);
        // With one image picked at position 0, the add cell sits at position 1.
        clickCell(picked, 1);
        chooser = follow(ImageChooseActivity.class, send);
        AdapterView<?> grid2 = chooser.findViewById(R.id.grid);
        waitFor(() -> grid2.getAdapter().getCount() == 3);
        // The reopened chooser counts the image that was already picked.
        assertEquals("1", ((TextView) chooser.findViewById(R.id.tv_selector_num)).getText().toString());
        clickCell(grid2, 2);
        assertEquals("2", ((TextView) chooser.findViewById(R.id.tv_selector_num)).getText().toString());
        tap(chooser.findViewById(R.id.tv_right));
        // Delivered through newIntent to the existing send screen, so the same picked grid gains
        // the second image instead of a new screen being built.
        sending.newIntent(shadowOf(chooser).getNextStartedActivity());
        // Three cells: the two images plus the add cell.
        assertEquals(3, picked.getAdapter().getCount());

        tap(send.findViewById(R.id.tv_feed_send_add_tag));
        FeedTagsActivity tags = follow(FeedTagsActivity.class, send);
        XRecyclerView list = tags.findViewById(R.id.list);
        // A one-element array, because the lambda can only capture an effectively final local. It
        // holds the row that is found.
        View[] row = new View[1];
        // Rows arrive asynchronously, so the visible children are scanned until one carries the
        // wanted title.
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.title);
                if (title != null && title.getText().toString().equals("猫咪健康")) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        tap(row[0]);
        // Tapping a row finishes the tags screen with a result.
        assertTrue(tags.isFinishing());
        // Robolectric does not return results by itself, so the tags screen's code and Intent are
        // handed to the send screen's pending request.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent,
                shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertEquals("猫咪健康", ((TextView) send.findViewById(R.id.tv_feed_send_add_tag)).getText().toString());

        send(send, "两只猫");
        // The send screen finishes only after the post succeeds.
        waitFor(send::isFinishing);
        assertEquals("内容提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // The first entry of the image-post listing is taken as the post just made.
        Map<?, ?> post = listed("feeds?media=1&type=0").get(0);
        assertEquals("两只猫", post.get("content"));
        List<?> images = (List<?>) post.get("images");
        assertEquals(2, images.size());
        assertTrue(images.get(0).toString().endsWith("/b.png"));
        assertTrue(images.get(1).toString().endsWith("/a.jpg"));
        assertEquals("252", ((Map<?, ?>) post.get("category_info")).get("id"));
    }

    @Test
    public void aPickedVideoIsPostedAsAVideoPost() throws IOException {
        TestBackend.login();
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "walk.mp4", "video/mp4", 1);
        // The video item of the add menu starts the video chooser directly.
        VideoChooseActivity chooser = Robolectric.buildActivity(VideoChooseActivity.class,
                fromAddMenu(R.id.layout_send_video)).setup().get();
        // Cell 1 is the one video, after the leading cell.
        clickCell(chooser.findViewById(R.id.grid), 1);
        tap(chooser.findViewById(R.id.tv_right));
        // Confirming the pick must start FeedSendActivity straight away.
        FeedSendActivity send = follow(FeedSendActivity.class, chooser);
        send(send, "散步");
        waitFor(send::isFinishing);
        // media=2 restricts the listing to video posts.
        Map<?, ?> post = listed("feeds?media=2").get(0);
        assertEquals("散步", post.get("content"));
        assertTrue(post.get("video").toString().endsWith("/walk.mp4"));
    }

    /** A grid of videos with the camera hidden, scrolled: each cell past the first shows its own video. */
    @Test
    public void aScrolledVideoGridWithTheCameraHiddenShowsEachVideo() throws IOException {
        List<LocalVideo> videos = new ArrayList<>();
        // Thirty videos dated 0 to 29 are written and listed. The LocalVideo list uses the same
        // paths in the same order.
        for (int i = 0; i < 30; i++) {
            addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, i + ".mp4", "video/mp4", i);
            LocalVideo video = new LocalVideo();
            video.path = new File(RuntimeEnvironment.getApplication().getCacheDir(), i + ".mp4").getAbsolutePath();
            videos.add(video);
        }
        VideoChooseActivity chooser = Robolectric.buildActivity(VideoChooseActivity.class).setup().get();
        GridView grid = chooser.findViewById(R.id.grid);
        // This subclass records each cell's uri as its content description instead of loading a
        // picture, so the test can read which path each cell was bound to.
        MediaGridAdapter adapter = new MediaGridAdapter(chooser, false, 3) {
            @Override
            protected void loadImage(String uri, int resizeX, int resizeY, ImageView imageView) {
                imageView.setContentDescription(uri);
            }
        };
        // The adapter shows this list in its own order, whatever order the provider lists.
        adapter.setItems(videos);
        grid.setAdapter(adapter);
        // Runs pending layout before the scroll, which uses the grid's height.
        ShadowLooper.idleMainLooper();
        // A scroll of half the grid's height must move the first visible position past 0, as
        // asserted next.
        grid.scrollListBy(grid.getHeight() / 2);
        ShadowLooper.idleMainLooper();
        assertTrue(grid.getFirstVisiblePosition() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            int position = grid.getFirstVisiblePosition() + i;
            ImageView image = grid.getChildAt(i).findViewById(R.id.image);
            // Grid position p shows videos[p - 1]. For example, if the first visible position is
            // 6, child 0 must show videos[5]. A recycled cell must be rebound to its own video.
            assertEquals(videos.get(position - 1).path, image.getContentDescription());
        }
    }

    @Test
    public void aHelpRequestShowsTheSuccessView() {
        TestBackend.login();
        // The help item of the add menu starts CallHelpActivity.
        CallHelpActivity help = Robolectric.buildActivity(CallHelpActivity.class, fromAddMenu(R.id.layout_get_help)).setup().get();
        send(help, "猫不吃饭怎么办");
        // The success view exists only once the request has been posted.
        waitFor(() -> help.findViewById(R.id.tv_success_back) != null);
        // type=3 lists help requests; the first is taken as this one.
        assertEquals("猫不吃饭怎么办", listed("feeds?type=3").get(0).get("content"));
        tap(help.findViewById(R.id.tv_success_back));
        assertTrue(help.isFinishing());
    }

    /** Opened in video mode with no video chosen, the help screen opens with its video slot and posts its text. */
    @Test
    public void aHelpRequestInVideoModeOpensAndPostsItsText() {
        TestBackend.login();
        // The "type" extra of 1 puts the screen in video mode with no video attached.
        CallHelpActivity help = Robolectric.buildActivity(CallHelpActivity.class, new Intent().putExtra("type", 1)).setup().get();
        assertTrue(help.findViewById(R.id.layout_feed_send_video).isShown());
        send(help, "狗狗咳嗽");
        waitFor(() -> help.findViewById(R.id.tv_success_back) != null);
        assertEquals("狗狗咳嗽", listed("feeds?type=3").get(0).get("content"));
    }

    @Test
    public void aTopicAnswerIsListedUnderTheTopicAndReloadsTheFeeds() {
        TestBackend.login();
        // Registered before sending, so the event posted on success lands in buses. It is
        // unregistered before the asserts, so later posts don't reach this object.
        EventBus.getDefault().register(this);
        // The first topic of the stub's listing provides the title and id that
        // JoinTagActivity.start needs.
        Map<?, ?> topic = (Map<?, ?>) listed("topics").get(0).get("topic");
        // A plain activity to start from, because JoinTagActivity.start takes the activity that
        // launches it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JoinTagActivity.start(from, 0, (String) topic.get("title"), (String) topic.get("id"));
        JoinTagActivity join = follow(JoinTagActivity.class, from);
        send(join, "换粮要慢慢来");
        waitFor(join::isFinishing);
        EventBus.getDefault().unregister(this);
        assertEquals("换粮要慢慢来", listed("topics/" + topic.get("id")).get(0).get("content"));
        // The first event received must carry type 4.
        assertEquals(4, buses.get(0).getType());
    }

    /** The audit refuses a text with a listed word, an empty post is refused, and nothing is posted. */
    @Test
    public void theSendScreenRefusesEmptyPostsAndListedWords() {
        TestBackend.login();
        // Type 0 with an empty JSON list of media, so the text is all there is to post.
        FeedSendActivity send = Robolectric.buildActivity(FeedSendActivity.class,
                new Intent().putExtra("type", 0).putExtra("medias", "[]")).setup().get();
        send(send, "");
        // An empty text is refused at once: the toast is checked without waiting.
        assertEquals("创建内容为空，请检查", ShadowToast.getTextOfLatestToast());
        send(send, "出售枪支");
        // The word check answers asynchronously, so the test waits for its toast.
        waitFor(() -> "含有敏感词".equals(ShadowToast.getTextOfLatestToast()));
        // The newest listed feed is not the refused text, so nothing was posted.
        assertNotEquals("出售枪支", listed("feeds").get(0).get("content"));
        assertFalse(send.isFinishing());
    }

    /** With nine picked the tenth is refused; mode 2 hands the nine back as a JSON list, result 102. */
    @Test
    public void theTenthImageIsRefused() throws IOException {
        // Ten images dated 0 to 9 are listed.
        for (int i = 0; i < 10; i++) addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + ".jpg", "image/jpeg", i);
        ImageChooseActivity chooser = Robolectric.buildActivity(ImageChooseActivity.class,
                new Intent().putExtra("type", 2).putExtra("count", 0)).setup().get();
        AdapterView<?> grid = chooser.findViewById(R.id.grid);
        // Eleven cells: the camera cell plus ten images.
        waitFor(() -> grid.getAdapter().getCount() == 11);
        // Clicks all ten images. The tenth click is refused with the limit toast, and the counter
        // stays at 9.
        for (int i = 1; i <= 10; i++) clickCell(grid, i);
        assertEquals(chooser.getString(R.string.mis_msg_amount_limit), ShadowToast.getTextOfLatestToast());
        assertEquals("9", ((TextView) chooser.findViewById(R.id.tv_selector_num)).getText().toString());
        tap(chooser.findViewById(R.id.tv_right));
        // Confirming in mode 2 returns code 102. The extra keyed "ImageChooseActivity" holds the
        // picked paths as JSON, parsed here into a List.
        assertEquals(102, shadowOf(chooser).getResultCode());
        List<?> paths = GsonHolder.getGson().fromJson(shadowOf(chooser).getResultIntent().getStringExtra("ImageChooseActivity"), List.class);
        assertEquals(9, paths.size());
        // The first returned path is the image of cell 1, 9.jpg.
        assertTrue(paths.get(0).toString().endsWith("9.jpg"));
    }

    /**
     * Cancelling the camera when its file can't be deleted keeps the file and goes on, in both
     * choosers.
     */
    @Test
    public void cancellingTheCameraGoesOnWhenItsFileCannotBeDeleted() throws Exception {
        // Camera permission is granted, so the camera cell starts the camera instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.CAMERA_PERMISSIONS);
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.jpg", "image/jpeg", 1);
        // The first chooser is the ImageChooseActivity imported from the other package.
        cancelCameraWithAFileThatStays(Robolectric.buildActivity(ImageChooseActivity.class,
                new Intent().putExtra("type", 2).putExtra("count", 0)).setup().get());
        // The second is the feed package's chooser; it is named in full because the import already
        // takes the simple name.
        cancelCameraWithAFileThatStays(Robolectric.buildActivity(com.elnelin.ichong.ui.activity.feed.ImageChooseActivity.class,
                new Intent().putExtra("type", 0)).setup().get());
    }

    private static void cancelCameraWithAFileThatStays(Activity chooser) throws Exception {
        AdapterView<?> grid = chooser.findViewById(R.id.grid);
        // Two cells: the camera cell plus a.jpg.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        clickCell(grid, 0);
        // The camera is started for a result. The last segment of its EXTRA_OUTPUT URI names the
        // photo file.
        Intent camera = shadowOf(chooser).getNextStartedActivityForResult().intent;
        String name = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        // The test expects that file under the external storage directory, in media/.
        File photo = new File(Environment.getExternalStorageDirectory(), "media/" + name);
        // A folder that holds a file can't be deleted.
        assertTrue(new File(photo, "kept").mkdirs());
        // On a thread of its own, so that a result handler that never returns fails the test.
        Method result = chooser.getClass().getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        // onActivityResult is not public, so it has to be made accessible before it is invoked.
        result.setAccessible(true);
        Thread cancel = new Thread(() -> {
            try {
                // Request code 100 with RESULT_CANCELED and no data. Anything the handler throws
                // comes wrapped and is rethrown here as an AssertionError.
                result.invoke(chooser, 100, Activity.RESULT_CANCELED, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        // A daemon thread, so a handler stuck forever can't keep the JVM from exiting.
        cancel.setDaemon(true);
        cancel.start();
        // Waits at most 10000 ms; a thread still alive after that fails the next assert.
        cancel.join(10000);
        assertFalse(cancel.isAlive());
        // The undeletable folder is still in place after the cancel.
        assertTrue(photo.exists());
    }
}
