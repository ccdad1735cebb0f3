/*
 * Keeps at most one SharePopup in a static field. show(true) reuses the existing popup or creates
 * one, sets the feed or comment data, and shows it at the bottom of inflateLayout. show(false)
 * dismisses the popup and clears the field. The popup it creates dims the activity through the
 * decor view's foreground while shown and clears that foreground and the static field on
 * dismissal.
 */
package com.elnelin.ichong.ui.view.popup;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elnelin.ichong.R;
import com.elnelin.ichong.base.BaseApp;
import com.elnelin.ichong.engine.bean.comment.Comment;
import com.elnelin.ichong.engine.bean.feed.FeedDetail;

public class SharePopupManager {
    private static SharePopup popup;
    public static void show(boolean isShow,Activity activity,ViewGroup inflateLayout,FeedDetail feedDetail){
        if(popup != null){
            // An existing popup gets the new data before showAt, so a reused sheet shares what was
            // last set.
            if(isShow){
                popup.setShareData(feedDetail);
                popup.showAt(inflateLayout, Gravity.BOTTOM, 0, 0);

            }else{
                popup.dismiss();
                // onDismissed already clears the field. Clearing it here as well leaves it null
                // even if that callback were replaced.
                popup = null;
            }
        }else{
            if(isShow){
                createPopup(activity,inflateLayout);
                popup.setShareData(feedDetail);
                popup.showAt(inflateLayout, Gravity.BOTTOM, 0, 0);
            }
        }
    }
    public static void show(boolean isShow,Activity activity,ViewGroup inflateLayout, Comment comment, String source){
        if(popup != null){
            if(isShow){
                popup.setShareData(comment,source);
                popup.showAt(inflateLayout, Gravity.BOTTOM, 0, 0);

            }else{
                popup.dismiss();
                popup = null;
            }
        }else{
            if(isShow){
                createPopup(activity,inflateLayout);
                popup.setShareData(comment,source);
                popup.showAt(inflateLayout, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * The anonymous subclass keeps a reference to the activity until dismissal clears the static
     * field.
     */
    public static void createPopup(Activity activity,ViewGroup inflateLayout){
        popup = new SharePopup(activity,inflateLayout) {
            @Override
            protected void onShown() {
                super.onShown();
                ((FrameLayout)activity.getWindow().getDecorView()).setForeground(ContextCompat.getDrawable(BaseApp.instance, R.drawable.drawable_color_aa000000));
            }
            @Override
            protected void onDismissed() {
                super.onDismissed();
                // Clearing the static field is required because a dismissed popup has no window
                // left, so the next show must create a new one.
                popup = null;
                ((FrameLayout)activity.getWindow().getDecorView()).setForeground(ContextCompat.getDrawable(BaseApp.instance, R.drawable.drawable_transparent));
            }
        };
    }
}
