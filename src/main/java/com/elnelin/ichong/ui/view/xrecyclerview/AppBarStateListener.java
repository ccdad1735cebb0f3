/*
 * Turns an AppBarLayout's vertical offset into one of three states and reports only changes to a
 * subclass. An offset of 0 means fully expanded, an offset whose magnitude reaches the total
 * scroll range means collapsed, and anything between is idle. The last state is kept so that
 * repeated offsets in the same band trigger no callback.
 */
package com.elnelin.ichong.ui.view.xrecyclerview;

import android.support.design.widget.AppBarLayout;

/**
 * 获取AppbarLayout的状态
 */

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so a first offset of 0 reports EXPANDED, while a first offset in the middle
     * band reports nothing.
     */
    private State state = State.IDLE;


    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }


    /**
     * Final so subclasses react only through onStateChanged. Offsets are 0 or negative as the bar
     * collapses, so the magnitude is compared with the scroll range: with a range of 300, -300
     * gives COLLAPSED and -150 gives IDLE.
     */
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        //偏移量为0，展开
        if(verticalOffset == 0) {
            if(state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        }
        //偏移量达到可滚动范围，折叠
        else if(Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if(state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if(state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }


    /**
     * Called only on a transition, with the new state, before the stored state is updated.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

}
