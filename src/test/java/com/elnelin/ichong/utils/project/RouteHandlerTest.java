/*
 * Follows a deep link from SplashActivity through MainActivity to a post's detail screen. The post
 * is created on TestBackend by a logged-in user, so the id in the link names a real post.
 */
package com.elnelin.ichong.utils.project;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.elnelin.ichong.TestBackend;
import com.elnelin.ichong.ui.activity.MainActivity;
import com.elnelin.ichong.ui.activity.SplashActivity;
import com.elnelin.ichong.ui.activity.feed.FeedNoVideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouteHandlerTest {

    @Test
    public void aDeepLinkToAPostOpensItAfterTheSplash() {
        String base = TestBackend.start();
        TestBackend.login();
        // The post is created with the logged-in user's access token. The response holds the new
        // post under data, and its id is put into the link.
        Map<?, ?> post = TestBackend.call("POST", base + "feeds", UserUtils.getAccessToken(), "type=0&category_id=251&content=linked");
        String id = ((Map<?, ?>) post.get("data")).get("id").toString();
        TestBackend.grantStartPermissions();
        // With media=image, the link is expected to open FeedNoVideoDetailActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ichong://feeds.view?id=" + id + "&media=image"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // Two seconds of main-looper time let the splash start its next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(splash).getNextStartedActivity();
        // The splash goes to MainActivity rather than the detail screen, so the link must travel
        // in MainActivity's intent.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().pause().get();
        // MainActivity opens the detail during setup, passing the id from the link as the id
        // extra.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedNoVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("id"));
    }
}
