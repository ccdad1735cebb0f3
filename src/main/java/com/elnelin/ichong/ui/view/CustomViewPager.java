/*
 * Subclass of ViewPager that overrides only the two touch callbacks. The constructors just pass
 * through, so it can be built in code or inflated from layout XML.
 */
package com.elnelin.ichong.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the main screen: pages change only through setCurrentItem (the bottom tabs), never
 * by swiping, so the pages' own horizontal lists and pagers get every drag.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means the pager never takes a touch stream away from its child pages.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also declines touches the children left unhandled, so the pager itself
        // never scrolls.
        return false;
    }
}
