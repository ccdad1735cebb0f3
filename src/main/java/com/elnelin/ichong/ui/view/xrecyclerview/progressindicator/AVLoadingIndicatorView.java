/*
 * Fixed-size view that draws a three-ball loading animation by handing its canvas to an Indicator.
 * The indicator holds this view as its target, for size and redraw requests. The animators are
 * created on the first layout pass, and visibility and window attach/detach then start, end or
 * cancel them.
 */
package com.elnelin.ichong.ui.view.xrecyclerview.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.elnelin.ichong.ui.view.xrecyclerview.progressindicator.indicator.Indicator;
import com.elnelin.ichong.ui.view.xrecyclerview.progressindicator.indicator.ThreeBallIndicator;

/**
 * The Indicator field starts as a ThreeBallIndicator and is replaced in init, so the target is set
 * on the instance actually used.
 */
public class AVLoadingIndicatorView extends View {

    Indicator indicator = new ThreeBallIndicator();

    private boolean started;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        init(null, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // setTarget must run before any animator frame, because the indicator reads this view's
        // width and height to place the balls.
        indicator = new ThreeBallIndicator();
        indicator.setTarget(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always asks for 48 by 30 dp. dpToPx truncates, so
        // at density 2.625 this gives 126 by 78 px.
        setMeasuredDimension(dpToPx(48), dpToPx(30));
    }

    private int dpToPx(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Animators need a laid-out width and height, so they are created once here on the first
        // layout rather than in the constructor.
        if (!started) {
            started = true;
            startAnimation();
        }
    }

    @Override
    public void setVisibility(int v) {
        // Acts only when visibility really changes, so setting the same value twice does not
        // restart or end the animators.
        if (getVisibility() != v) {
            super.setVisibility(v);
            if (indicator == null) return;

            if (v == GONE || v == INVISIBLE) {
                // END jumps running animators to their final value; START restarts them when the
                // view becomes visible again.
                indicator.performAction(Indicator.Action.END);
            } else {
                indicator.performAction(Indicator.Action.START);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (indicator != null) {
            // CANCEL stops running animators where they are once the view leaves the window.
            indicator.performAction(Indicator.Action.CANCEL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before the first layout the indicator has no animators, so this START does nothing until
        // onLayout has created them.
        if (indicator != null) {
            indicator.performAction(Indicator.Action.START);
        }
    }

    void drawIndicator(Canvas canvas) {
        if (indicator != null) {
            indicator.draw(canvas);
        }
    }

    void startAnimation() {
        if (indicator != null) {
            indicator.initAnimators();
        }
    }
}
