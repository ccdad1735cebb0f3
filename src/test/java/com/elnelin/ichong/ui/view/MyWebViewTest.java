/*
 * Tests MyWebView's pull-to-refresh header and its reaction to network changes, without a real
 * page load. The WebViewClient's page start and finish callbacks are called by hand, and touch()
 * sends raw events to the refresh layout. finishAnimation() jumps the layout's animation to its
 * end. The checks read the layout's state and currentOffsetTop directly.
 */
package com.elnelin.ichong.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elnelin.ichong.R;
import com.elnelin.ichong.utils.common.net.NetworkStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewTest {

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Every event uses x = 10 and the same time for down and event, so only the action and y
        // change between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    /** Runs the target's animation to its end, as drawn frames would. */
    private static void finishAnimation(View target) {
        Transformation t = new Transformation();
        // The call at time 0 starts the animation there, and the call at 10000 lands past its end,
        // so the final transformation is applied.
        target.getAnimation().getTransformation(0, t);
        target.getAnimation().getTransformation(10000, t);
    }

    @Test
    public void aReleasedPullHoldsTheHeaderUntilThePageHasLoaded() {
        MyWebView view = new MyWebView(RuntimeEnvironment.getApplication());
        // A fixed 480 by 800 layout, so the refresh layout has a real size to drag in.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        WebView web = view.getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Marks the page as loading, which is what keeps the header held after release.
        client.onPageStarted(web, "file:///page", null);
        MySwipeRefreshLayout refresh = view.findViewById(R.id.swipe_refresh_layout);

        touch(refresh, MotionEvent.ACTION_DOWN, 10);
        // Pulling three header heights past the start goes well beyond the header, so the release
        // triggers a refresh.
        touch(refresh, MotionEvent.ACTION_MOVE, 10 + refresh.headerHeight * 3);
        touch(refresh, MotionEvent.ACTION_MOVE, 10 + refresh.headerHeight * 3);
        touch(refresh, MotionEvent.ACTION_UP, 10 + refresh.headerHeight * 3);
        assertEquals(MySwipeRefreshLayout.RefreshState.REFRESHING, refresh.state);
        finishAnimation(refresh.targetView);
        // While the page is loading, the content stays pushed down by exactly one header height.
        assertEquals(refresh.headerHeight, refresh.currentOffsetTop);

        client.onPageFinished(web, "file:///page");
        finishAnimation(refresh.targetView);
        assertEquals(MySwipeRefreshLayout.RefreshState.NORMAL, refresh.state);
        // Once the page has finished, the header is released and the content returns to offset 0.
        assertEquals(0, refresh.currentOffsetTop);
    }

    @Test
    public void aDetachedViewNoLongerFollowsTheNetwork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyWebView view = new MyWebView(activity);
        activity.setContentView(view);
        ((ViewGroup) view.getParent()).removeView(view);
        WebSettings settings = view.getWebView().getSettings();
        // A cache mode is set by hand so that any change made by the broadcast would show.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        new NetworkStateReceiver().onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The mode is unchanged, so the detached view did not respond to the connectivity
        // broadcast.
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, settings.getCacheMode());
    }
}
