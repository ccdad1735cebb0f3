/*
 * Animates three circles of different colors that take turns across the host's width, on one
 * repeating ValueAnimator. The value runs from 0 to 90 over 3000 ms and is split into three phases
 * of 30 units each. In every phase one ball moves from the left edge to the center and grows from
 * minRadius to maxRadius, one moves from the center to the right edge and shrinks, and the third
 * crosses from right to left at minRadius. The update listener writes positions, radii and the
 * phase into fields, and draw reads them.
 */
package com.elnelin.ichong.ui.view.xrecyclerview.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.elnelin.ichong.utils.common.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ThreeBallIndicator
        extends Indicator {

    Paint redPaint;
    Paint bluePaint;
    Paint yellowPaint;

    static int STATE_FIRST = 0;
    static int STATE_SECOND = 1;
    static int STATE_THIRD = 2;

    /**
     * Current phase; draw uses it to choose the painting order of the balls.
     */
    int state = STATE_FIRST;

    float redRadius = DensityUtils.dpToPx(4);
    float blueRadius = DensityUtils.dpToPx(6);
    float yellowRadius = DensityUtils.dpToPx(4);

    /**
     * Balls never shrink below minRadius or grow past maxRadius; their x positions stay between
     * minRadius and width minus minRadius, so the smallest ball is never clipped at the edges.
     */
    float minRadius = DensityUtils.dpToPx(4);
    float maxRadius = DensityUtils.dpToPx(6);

    PointF redPoint;
    PointF bluePoint;
    PointF yellowPoint;

    public ThreeBallIndicator() {
        redPaint = new Paint();
        bluePaint = new Paint();
        yellowPaint = new Paint();

        redPoint = new PointF();
        bluePoint = new PointF();
        yellowPoint = new PointF();

        redPaint.setColor(Color.parseColor("#ff8888"));
        bluePaint.setColor(Color.parseColor("#63dcff"));
        yellowPaint.setColor(Color.parseColor("#ffe95b"));

        // x is filled in by the animator; y is never used, because draw centres every ball at half
        // the height.
        redPoint.x = 0;
        redPoint.y = 0;
        bluePoint.x = 0;
        bluePoint.y = 0;
        yellowPoint.x = 0;
        yellowPoint.y = 0;
    }

    @Override
    public void draw(Canvas canvas) {
        // The ball crossing the whole width is painted first and so passes behind the other two;
        // the ball shrinking toward the right edge is painted last, on top.
        if (state == STATE_FIRST) {
            canvas.drawCircle(yellowPoint.x, getHeight() / 2, yellowRadius, yellowPaint);
            canvas.drawCircle(redPoint.x, getHeight() / 2, redRadius, redPaint);
            canvas.drawCircle(bluePoint.x, getHeight() / 2, blueRadius, bluePaint);
        }
        else if (state == STATE_SECOND) {
            canvas.drawCircle(bluePoint.x, getHeight() / 2, blueRadius, bluePaint);
            canvas.drawCircle(yellowPoint.x, getHeight() / 2, yellowRadius, yellowPaint);
            canvas.drawCircle(redPoint.x, getHeight() / 2, redRadius, redPaint);
        }
        else {
            canvas.drawCircle(redPoint.x, getHeight() / 2, redRadius, redPaint);
            canvas.drawCircle(bluePoint.x, getHeight() / 2, blueRadius, bluePaint);
            canvas.drawCircle(yellowPoint.x, getHeight() / 2, yellowRadius, yellowPaint);
        }
    }

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();

        // A float range of 90 split into three 30-unit phases, each lasting 1000 ms of the 3000 ms
        // cycle.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 90);

        valueAnimator.setDuration(3000);

        valueAnimator.addUpdateListener(animation -> {
            Float value = (Float) animation.getAnimatedValue();

            if (value <= 30) {
                //第一阶段

                state = STATE_FIRST;

                // Worked example with width 126 px and minRadius 11 px, at value 15 (fraction
                // 0.5): red x = 11 + (63 - 11) * 0.5 = 37, halfway from the left edge to the
                // center. getWidth() / 2 is integer division.
                redPoint.x = minRadius + (getWidth() / 2 - minRadius) * (value / 30);
                redRadius = minRadius + (maxRadius - minRadius) * (value / 30);

                bluePoint.x = getWidth() / 2 + (getWidth() / 2 - minRadius) * (value / 30);
                blueRadius = maxRadius - (maxRadius - minRadius) * (value / 30);

                // Yellow crosses from width minus minRadius down to minRadius over the phase,
                // always at the small radius.
                yellowPoint.x = (getWidth() - minRadius) - (getWidth() - minRadius * 2) * (value / 30);
                yellowRadius = minRadius;
            }
            else if (value <= 60) {
                state = STATE_SECOND;
                //第二阶段
                redPoint.x = getWidth() / 2 + (getWidth() / 2 - minRadius) * ((value - 30) / 30);
                redRadius = maxRadius - (maxRadius - minRadius) * ((value - 30) / 30);

                // Blue's radius is not set in this phase; it keeps the minRadius that phase one
                // left it at when value reached 30.
                bluePoint.x = getWidth() - minRadius - (getWidth() - minRadius * 2) * ((value - 30) / 30);

                yellowPoint.x = minRadius + (getWidth() / 2 - minRadius) * ((value - 30) / 30);
                yellowRadius = minRadius + (maxRadius - minRadius) * ((value - 30) / 30);

            }
            else {
                //第三阶段
                state = STATE_THIRD;
                // Red crosses right to left; its radius stays at the minRadius left by the end of
                // phase two.
                redPoint.x = (getWidth() - minRadius) - (getWidth() - minRadius * 2) * ((value - 60) / 30);

                bluePoint.x = minRadius + (getWidth() / 2 - minRadius) * ((value - 60) / 30);
                blueRadius = minRadius + (maxRadius - minRadius) * ((value - 60) / 30);

                yellowPoint.x = getWidth() / 2 + (getWidth() / 2 - minRadius) * ((value - 60) / 30);
                yellowRadius = maxRadius - (maxRadius - minRadius) * ((value - 60) / 30);
            }

            // Requests a redraw of the host after each frame, so draw sees the fields just
            // written.
            postInvalidate();
        });
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // The animator is started here as it is created, so initAnimators alone sets the animation
        // running.
        valueAnimator.start();

        animators.add(valueAnimator);
        return animators;
    }

}
