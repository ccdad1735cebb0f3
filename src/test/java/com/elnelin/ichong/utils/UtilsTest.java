/*
 * Robolectric checks of several utilities, each test standing alone: count formatting, status-bar
 * padding on a full-size view, the fallback image for a null URL, and that removing a network
 * listener stops its calls.
 */
package com.elnelin.ichong.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnelin.ichong.utils.common.ImageLoader;
import com.elnelin.ichong.utils.common.NumberFormatUtils;
import com.elnelin.ichong.utils.common.StatusBarUtils;
import com.elnelin.ichong.utils.common.net.NetStateListener;
import com.elnelin.ichong.utils.common.net.NetworkStateReceiver;
import com.elnelin.ichong.utils.common.net.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** Counts shown to the user (UserFragment): from ten thousand in 万, cut down rather than rounded. */
    @Test
    public void countsFromTenThousandShowIn万CutDown() {
        assertEquals("9999", NumberFormatUtils.formatCount(9999));
        // Exactly ten thousand shows as 1万, with no trailing .0.
        assertEquals("1万", NumberFormatUtils.formatCount(10000));
        // 19999 is 1.9999万. Cutting to one decimal gives 1.9, where rounding would give 2万.
        assertEquals("1.9万", NumberFormatUtils.formatCount(19999));
    }

    @Test
    public void aMatchParentViewKeepsItsHeightAndGetsTheStatusBarAsTopPadding() {
        // setup() takes the activity through create, start and resume, so the view belongs to a
        // live activity as it would in use.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        StatusBarUtils.fitStatusBarPadding(activity, view);
        // The height stays MATCH_PARENT rather than being set to a fixed number; only the top
        // padding makes room for the status bar.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
        assertEquals(StatusBarUtils.getStatusBarHeight(activity), view.getPaddingTop());
    }

    @Test
    public void aMissingImageUrlShowsTheFallback() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The cast picks the String overload of loadImage.
        ImageLoader.loadImage(RuntimeEnvironment.getApplication(), view, (String) null);
        // This is checked straight after the call with no looper idling, so the fallback must be
        // set before loadImage returns.
        assertNotNull(view.getDrawable());
    }

    @Test
    public void aRemovedNetworkListenerIsNoLongerCalled() {
        Application app = RuntimeEnvironment.getApplication();
        // The count is held in an array so the anonymous listener can change it while the variable
        // stays effectively final.
        int[] calls = {0};
        NetStateListener listener = new NetStateListener() {
            @Override
            public void onConnected(NetworkUtils.NetworkType networkType) {
                calls[0]++;
            }

            @Override
            public void onDisconnected() {
                calls[0]++;
            }
        };
        NetworkStateReceiver.addListener(listener);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric queues the broadcast on the main looper; idling the looper delivers it
        // before the listener is removed.
        ShadowLooper.idleMainLooper();
        NetworkStateReceiver.removeListener(listener);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // Exactly one call, from the first broadcast, through whichever of onConnected or
        // onDisconnected the emulated network state selects; the second broadcast reaches nothing.
        assertEquals(1, calls[0]);
    }
}
