/*
 * Drags the whole activity away with a swipe from the left screen edge. Every touch passes
 * dispatchTouchEvent before any child. A down near the edge arms the gesture, and a move past the
 * touch slop takes it over. Up or cancel then either slides the content out and finishes, or
 * slides it back.
 */
package com.elnelin.ichong.ui.view.swipebacklayout;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Activity closed by a swipe that starts at the left edge: the window content follows the finger,
 * and a release past a third of the width slides it out and finishes; otherwise it slides back.
 */
public class ZSwipeBackActivity extends AppCompatActivity {

    private float downX;
    private boolean fromEdge;
    private boolean swiping;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The decor view's first child holds the window content, so translating it moves the whole
        // screen.
        View content = ((ViewGroup) getWindow().getDecorView()).getChildAt(0);
        float dx = ev.getRawX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                // The edge strip is 20dp: at density 3, a down at x below 60px counts as from the
                // edge.
                fromEdge = downX < 20 * getResources().getDisplayMetrics().density;
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (fromEdge && !swiping && dx > ViewConfiguration.get(this).getScaledTouchSlop()) {
                    swiping = true;
                    // The views under the finger lose the gesture from here on.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    // The copy is recycled at once, since nothing keeps it after the children have
                    // received it.
                    cancel.recycle();
                }
                if (swiping) {
                    // Dragging back left of the start leaves the content at 0 instead of pushing
                    // it left.
                    content.setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fromEdge = false;
                if (swiping) {
                    swiping = false;
                    // The finish needs more than a third of the content width: more than 360px at
                    // width 1080.
                    if (dx > content.getWidth() / 3f) {
                        content.animate().translationX(content.getWidth()).setDuration(200).withEndAction(() -> {
                            finish();
                            overridePendingTransition(0, 0);
                        });
                    } else {
                        content.animate().translationX(0).setDuration(200);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
