/*
 * Draws a pill-shaped on/off switch whose thumb position is the float process, from 0 (off, thumb
 * at the left) to 1 (on, thumb at the right). Every change to process goes through setProcess,
 * which clamps it, sets checked at the two ends, notifies the listener and schedules a redraw.
 * setChecked and toggle move process over 200ms with an ObjectAnimator bound to the process
 * property, while a tap sets it at once in onTouchEvent. onDraw paints the border stroke, the
 * white fill and then the thumb, all on a rounded track rect that is cached until the next layout.
 */
package com.elnelin.ichong.ui.view.switchbutton;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Checkable;

import com.elnelin.ichong.utils.common.DensityUtils;

public class SwitchButton extends View implements Checkable {

    /**
     * Thumb position in [0, 1]; setProcess keeps it clamped and drawThumb scales the thumb's x
     * offset by it.
     */
    private float process = 0;

    private ObjectAnimator animator;

    private Paint thumbPaint,backgroundPaint,borderPaint;

    private float downX = 0;

    /**
     * Copy of process taken at ACTION_DOWN; ACTION_UP compares it with 0.5 to pick the opposite
     * end.
     */
    private float downProcess = 0;

    /**
     * setProcess also writes checked when process reaches 0 or 1, so a tap keeps it in step with
     * the thumb.
     */
    private boolean checked,pressed;

    private RectF trackRect = null;

    private OnStatusChangeListener statusChangeListener;

    //on color
    private static final int onColor = Color.parseColor("#FFFFFF");

    //off color
    private static final int offColor = Color.parseColor("#FFFFFF");

    //current color
    private int currentColor;

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;
        // Only EXACTLY uses the spec size; AT_MOST and UNSPECIFIED both take the fixed default, so
        // an AT_MOST limit below the default is not applied.
        if (widthMode == MeasureSpec.EXACTLY) {
            //父View希望子View的大小是确定的，由specSize决定；
            width = widthSize;
        } else {
            //36dp
            width = dipToPx(getContext(), 36);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            //24dp
            height = dipToPx(getContext(), 24);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The track is built again for the new size on the next draw.
        trackRect = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBorder(canvas);
        drawBackground(canvas);
        drawThumb(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While enabled, every event is consumed, so the view keeps getting the gesture through to
        // UP; MOVE changes nothing. When disabled, returning false leaves the event to the parent.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downProcess = getProcess();
                    pressed = true;
                    break;
                // A cancelled gesture (e.g. taken by a scrolling parent) only releases the thumb.
                case MotionEvent.ACTION_CANCEL:
                    pressed = false;
                    break;
                // UP flips the state. The target comes from process at ACTION_DOWN: below 0.5
                // goes to 1, otherwise to 0. setProcess jumps there without animating.
                case MotionEvent.ACTION_UP:
                    pressed = false;
                    if (downProcess < 0.5) {
                        setProcess(1);
                    } else {
                        setProcess(0);
                    }
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setChecked(boolean checked) {
        // Acts only on a real change, and checked is set at once, before the animation ends. A tap
        // has already set checked through setProcess, so a later setChecked with that same value
        // does nothing.
        if (this.checked != checked) {
            this.checked = checked;
            animateToChecked(this.checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private void init() {
        pressed = false;
        process = 0;
        checked = false;
        currentColor = offColor;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initAnimator();
        initPaints();
    }

    private void initAnimator() {
        // ObjectAnimator finds setProcess and getProcess by the property name "process" through
        // reflection, so renaming them stops the animation. Each frame goes through setProcess, so
        // the listener is called on every frame.
        animator = ObjectAnimator.ofFloat(this, "process", 0, 1);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    private void initPaints() {
        //背景
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(0);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.WHITE);
        //边框
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.parseColor("#000000"));
        borderPaint.setAlpha(255);
        // A stroke is centred on the track edge, so half of its width falls into the 12px inset
        // around trackRect.
        borderPaint.setStrokeWidth(DensityUtils.dpToPx(4));
        borderPaint.setStyle(Paint.Style.STROKE);

        //滑块可以是圆形的
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        thumbPaint.setStrokeWidth(1);
        thumbPaint.setColor(Color.WHITE);
    }

    public float getProcess() {
        return process;
    }

    /**
     * Values at or past an end are clamped and set checked; values in between leave checked as it
     * was. Example: 1.3 stores 1 with checked true, and 0.4 stores 0.4 and keeps checked. The
     * listener flag tests the argument, not the stored field, so it is true only when exactly 1 is
     * passed.
     */
    public void setProcess(float process) {
        if (process >= 1) {
            this.process = 1;
            this.checked = true;
        } else if (process <= 0) {
            this.process = 0;
            this.checked = false;
        } else {
            this.process = process;
        }
        currentColor = this.process > 0.5? onColor : offColor;
        if(statusChangeListener != null) {
            statusChangeListener.onStatusChanged(process == 1);
        }
        // postInvalidate, unlike invalidate, may be called off the UI thread.
        postInvalidate();
    }

    private void animateToChecked(boolean checked) {
        // Cancelling and then starting from the current process lets a reversal continue from
        // where the thumb is. Example: at 0.3 heading to 1, setChecked(false) animates from 0.3 to
        // 0, still over the full 200ms.
        if (animator.isRunning()) {
            animator.cancel();
        }
        if (checked) {
            animator.setFloatValues(process, 1);
        } else {
            animator.setFloatValues(process, 0);
        }
        animator.start();
    }

    private int getColorAlpha() {
        int alpha;
        if (getProcess() >= 0 && getProcess() < 0.5) {
            alpha = (int) ((1 - getProcess()) * 255);
        } else {
            alpha = (int) (getProcess() * 255);
        }
        alpha = alpha * Color.alpha(currentColor) / 255;
        return alpha;
    }

    private void drawBackground(Canvas canvas) {
        // Built on the first draw after a layout with a 12px inset on each side and reused until
        // the next layout. The corner radius (h-12)/2 uses integer division.
        if (trackRect == null) {
            trackRect = new RectF(12, 12, getWidth() - 12, getHeight() - 12);
        }
        canvas.drawRoundRect(trackRect, (getHeight()-12) / 2, (getHeight()-12) / 2, backgroundPaint);
    }

    private void drawBorder(Canvas canvas) {
        // onDraw calls this before drawBackground, so the track rect is normally created here.
        if (trackRect == null) {
            trackRect = new RectF(12, 12, getWidth() - 12, getHeight() - 12);
        }
        canvas.drawRoundRect(trackRect, (getHeight()-12) / 2, (getHeight()-12) / 2, borderPaint);
    }

    private void drawThumb(Canvas canvas) {
        // The outer circle is coloured when the thumb is past the middle and black otherwise.
        if(process > 0.5) {
            thumbPaint.setColor(Color.parseColor("#ffd310"));
        } else {
            thumbPaint.setColor(Color.parseColor("#000000"));
        }
        if(pressed) {
            // The centre x runs from h/2 at process 0 to w - h/2 at process 1. Example w=99, h=66:
            // process 0 gives 33 and process 1 gives 66, and the radius is (66 - 22)/2 = 22 less
            // 1dp.
            canvas.drawCircle(getHeight() / 2 + (getWidth() - getHeight()) * process, getHeight() / 2, (getHeight() - getHeight() / 3) / 2 - DensityUtils.dpToPx(1), thumbPaint);
        } else {
            canvas.drawCircle(getHeight() / 2 + (getWidth() - getHeight()) * process, getHeight() / 2, (getHeight() - getHeight() / 3) / 2 - DensityUtils.dpToPx(1), thumbPaint);
        }
        // A white inner circle on the same centre, 2dp smaller in radius, leaves a coloured ring
        // around it.
        thumbPaint.setColor(Color.parseColor("#ffffff"));
        canvas.drawCircle(getHeight() / 2 + (getWidth() - getHeight()) * process, getHeight() / 2, (getHeight() - getHeight() / 3) / 2 - DensityUtils.dpToPx(3), thumbPaint);
    }

    private int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 36dp at density 1.33 is
        // 47.88, which gives 48.
        return (int) (dpValue * scale + 0.5f);
    }

    public OnStatusChangeListener getStatusChangeListener() {
        return statusChangeListener;
    }

    public void setStatusChangeListener(OnStatusChangeListener statusChangeListener) {
        // Passing null removes the listener; setProcess checks for null before calling it.
        this.statusChangeListener = statusChangeListener;
    }
}
