/*
 * Draws an image that is always square, its height set to its measured width, and clips the
 * drawing to a rectangle whose corners are rounded with a 12 px radius.
 */
package com.elnelin.ichong.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

class SquaredImageView extends ImageView {
    float viewWidth;
    float viewHeight;

    public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int 	heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width decides both sides, so a view 300 px wide is also 300 px tall, whatever height
        // the parent offers.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached for onDraw, which builds the clip path from these sizes.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override protected void onDraw(Canvas canvas) {

        //圆角
        float r = 12;// 圆角半径（像素）

        // Before the first layout both sizes are 0, so nothing is clipped; each corner is a
        // quadratic curve whose control point is the square corner itself.
        if (viewWidth >= r && viewHeight > r) {
            Path path = new Path();
            path.moveTo(r, 0);
            path.lineTo(viewWidth - r, 0);
            path.quadTo(viewWidth, 0, viewWidth, r);
            path.lineTo(viewWidth, viewHeight-r);
            path.quadTo(viewWidth, viewHeight, viewWidth-r, viewHeight);
            path.lineTo(r, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight-r);
            path.lineTo(0, r);
            path.quadTo(0, 0, r, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }


}
