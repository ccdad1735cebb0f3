/*
 * Drives the whole app end to end under Robolectric with native rendering: it seeds the stub
 * server with a signed-in user's feeds, starts SplashActivity from a launcher intent, follows the
 * intent it starts into MainActivity, and after each tab or bottom-bar click lets the main looper
 * run a while before drawing the window to a PNG. The fields base and token are set at the top of
 * start and read by post and upload, so those helpers work only after that.
 */
package com.elnelin.ichong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.elnelin.ichong.ui.activity.MainActivity;
import com.elnelin.ichong.ui.activity.SplashActivity;
import com.elnelin.ichong.utils.project.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;


import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test; `mvn test -Dtest=StartApp`): starts the stub server, posts a few
 * feeds through its API, starts the app from its launcher activity as Android would, lets the
 * splash hand over and writes a screenshot of each main tab and each home feed to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private String base, token;

    @Test
    public void start() throws Exception {
        // Besides starting the server, this resets the app's shared static state and returns the
        // API base URL the raw calls below append paths to.
        base = TestBackend.start();
        TestBackend.login();
        // The token of the user login just created; every seeded feed is posted as that user.
        token = UserUtils.getAccessToken();
        // Digs data[0].topic.id out of the GET topics answer; it throws when the server lists no
        // topic.
        String topic = ((Map<?, ?>) ((Map<?, ?>) ((List<?>) TestBackend.call("GET", base + "topics", null, null)
                .get("data")).get(0)).get("topic")).get("id").toString();
        // Content goes unencoded into the form body, so it must hold no & or = to stay one field.
        post("type=3&content=" + "我家猫三天不吃东西了，怎么办？");
        // This post is tied through topic_id to the topic fetched above.
        post("type=4&topic_id=" + topic + "&content=" + "换粮要慢慢来，新旧粮按比例混着喂一周。");
        // upload returns a medium id sent as an images[] field; the next post repeats the field to
        // attach two images.
        post("type=0&content=" + "今天带狗狗去公园玩了一下午" + "&images[]=" + upload("image", "park.png", Color.rgb(120, 190, 110)));
        post("type=0&content=" + "两只猫的午后" + "&images[]=" + upload("image", "cat1.png", Color.rgb(240, 180, 90))
                + "&images[]=" + upload("image", "cat2.png", Color.rgb(230, 140, 150)));
        post("type=0&content=" + "小狗接飞盘" + "&video=" + upload("video", "frisbee.mp4", Color.rgb(110, 160, 230)));
        post("type=0&content=" + "新来的小猫叫团子，请大家多多关照！");

        // Granted before the splash starts, so it goes on without waiting for a permission answer.
        TestBackend.grantStartPermissions();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // setup runs create, start and resume, so the splash is live before the looper is
        // advanced.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Advances the paused main looper by two seconds so the splash's delayed work runs; the
        // next line expects it to have started an activity by then.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Robolectric records started activities instead of launching them, so MainActivity is
        // built by hand from the recorded intent, extras included.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Three seconds for the first feed load; each tab below waits the same, the bottom pages
        // half as long.
        settle(3000);
        shoot(main, "main-recommend");
        TabLayout tabs = main.findViewById(R.id.tablayout);
        String[] feeds = {"recommend", "video", "image", "topic", "help"};
        // Starts at 1 since the recommend feed was shot above; feeds[i] names tab i's screenshot.
        for (int i = 1; i < feeds.length; i++) {
            // Needs at least five tabs: getTabAt returns null past the last one.
            tabs.getTabAt(i).select();
            settle(3000);
            shoot(main, "main-" + feeds[i]);
        }
        int[] bottom = {R.id.layout_bottom_science, R.id.layout_bottom_msg, R.id.layout_bottom_user};
        String[] names = {"science", "msg", "user"};
        for (int i = 0; i < bottom.length; i++) {
            // performClick runs the listener at once; the settle after it lets the page switch and
            // its loads finish.
            main.findViewById(bottom[i]).performClick();
            settle(1500);
            shoot(main, names[i]);
        }
    }

    private void post(String form) {
        // Every seeded feed carries the same category_id.
        TestBackend.call("POST", base + "feeds", token, "category_id=251&" + form);
    }

    /** Uploads a small picture through POST medium; a video's file is a picture too (its frame). */
    private String upload(String type, String name, int color) throws IOException {
        // A 480x320 solid background with a white circle of radius 90 at (240, 170), so pictures
        // differ only by color.
        Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(240, 170, 90, paint);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return TestBackend.upload(token, type, name, png.toByteArray());
    }

    /** Lets answers and image loads (on their own threads) arrive for a while of wall time. */
    private static void settle(long millis) throws InterruptedException {
        // Wall time, not looper time, because the awaited work runs on real threads; each 20 ms
        // pass runs whatever they have posted to the main looper.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A final second of looper time runs delayed tasks queued by what just arrived.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void shoot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view, which at w360dp-h640dp and xhdpi density 2 is 720 by
        // 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, under Maven the module root, so the file
        // lands in target/ as start-<name>.png; target/ must exist.
        try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
