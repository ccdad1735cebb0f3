/*
 * Shows pull-to-refresh progress by changing the height of an inner container: onMove grows it
 * with the finger, releaseAction settles it, and refreshComplete folds it away. The state runs
 * normal, release-to-refresh, refreshing, done and back to normal, and it picks the arrow, spinner
 * and text.
 */
package com.elnelin.ichong.ui.view.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnelin.ichong.R;

/**
 * Pull-to-refresh header, the first row of XRecyclerView. It is 0 high until pulled; past its full
 * height a release starts the refresh.
 */
public class ArrowRefreshHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    /**
     * Indexed by the state constants, so their values 0 to 3 must stay in this order.
     */
    private static final String[] TEXTS = {"下拉刷新", "释放立即刷新", "正在刷新...", "刷新完成"};

    private final View container;
    private final View arrow;
    private final View progress;
    private final TextView text;
    /**
     * Measured once in the constructor; the pull must exceed this height to arm a refresh.
     */
    private final int fullHeight;
    /**
     * Starts at -1 so the first setState(STATE_NORMAL) is not skipped as a repeat.
     */
    private int state = -1;

    public ArrowRefreshHeader(Context context) {
        super(context);
        container = LayoutInflater.from(context).inflate(R.layout.layout_xrecyclerview_header, this, false);
        // The container starts 0 high; its layout height, not a scroll offset, is what shows.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        arrow = container.findViewById(R.id.xrecyclerview_header_arrow);
        progress = container.findViewById(R.id.xrecyclerview_header_progress);
        text = container.findViewById(R.id.xrecyclerview_header_text);
        // Measured unconstrained so the full content height is known while the container is still
        // 0 high.
        container.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        fullHeight = container.getMeasuredHeight();
        setState(STATE_NORMAL);
    }

    private void setState(int state) {
        if (state == this.state) return;
        this.state = state;
        arrow.setVisibility(state < STATE_REFRESHING ? VISIBLE : GONE);
        arrow.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
        progress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        text.setText(TEXTS[state]);
    }

    public int getState() {
        return state;
    }

    public int getVisibleHeight() {
        return container.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = Math.max(0, height);
        container.setLayoutParams(lp);
        // A finished refresh returns to normal only once fully folded, so the done text stays
        // while it shrinks.
        if (lp.height == 0 && state == STATE_DONE) {
            setState(STATE_NORMAL);
        }
    }

    /**
     * Grows or shrinks by a finger move; before refreshing, the state follows whether the full
     * height is passed.
     */
    public void onMove(float delta) {
        // A header at 0 ignores upward moves, so it only opens on a downward drag. With fullHeight
        // 150, moves that add up to 160 arm the refresh, and shrinking back to 140 disarms it.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight(getVisibleHeight() + (int) delta);
            if (state < STATE_REFRESHING) {
                setState(getVisibleHeight() > fullHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /**
     * On finger up: returns true when this release starts a refresh. A refreshing header settles at
     * its full height, any other folds away.
     */
    public boolean releaseAction() {
        boolean start = state == STATE_RELEASE_TO_REFRESH;
        if (start) {
            setState(STATE_REFRESHING);
        }
        // A release during a refresh also lands here and returns the header to its full height.
        smoothScrollTo(state == STATE_REFRESHING ? fullHeight : 0);
        return start;
    }

    public void refreshComplete() {
        if (state != STATE_REFRESHING) return;
        setState(STATE_DONE);
        // Waits 300ms so the done state is seen before the fold.
        postDelayed(() -> smoothScrollTo(0), 300);
    }

    private void smoothScrollTo(int height) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), height);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> setVisibleHeight((int) animation.getAnimatedValue()));
        animator.start();
    }
}
