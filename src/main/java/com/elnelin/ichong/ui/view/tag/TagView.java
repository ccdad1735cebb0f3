/*
 * Lays out its children left to right in rows, starting a new row when the next child and its
 * margins would pass the width, and stacks the rows top to bottom. An optional row limit,
 * maxLines, comes from the layout attribute or from setMaxLines, and -1 means no limit; children
 * past the limit are not placed. onMeasure applies the same wrapping rule to find a wrap-content
 * size. onLayout repeats the rule against the actual width, filling the parallel lines and
 * lineHeights lists, and then places each row from the left, or from the right when gravity is
 * Gravity.RIGHT.
 */
package com.elnelin.ichong.ui.view.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.elnelin.ichong.R;

import java.util.ArrayList;
import java.util.List;

public class TagView extends ViewGroup {

    /**
     * The array has one entry, so readAttributes reads the row limit at index 0.
     */
    protected static final int[] ATTRS = new int[]{
            R.attr.limiteLine
    };

    /**
     * Rebuilt on each onLayout; entry i of lineHeights is the height of row i in lines, with
     * margins included.
     */
    private List<List<View>> lines = new ArrayList<>();
    private List<Integer> lineHeights = new ArrayList<>();
    private int maxLines = -1;
    private int gravity = Gravity.LEFT;

    public TagView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);

            if (a != null) {
                // A missing attribute keeps -1. Unlike setMaxLines, a zero or negative value here
                // is stored as given.
                this.maxLines = a.getInt(0, -1);
                a.recycle();
            }
        }
    }

    /**
     * Children inflated from XML or added without params get MarginLayoutParams from these
     * factories, and the casts in onMeasure and onLayout depend on that.
     */
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec size is the wrap limit whatever the mode, so with UNSPECIFIED and a size of 0
        // every child with nonzero width starts its own row.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int wrapWidth = 0;
        int wrapHeight = 0;
        int lineCount = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Example with width 300 and three children 120 wide and 40 high: the third sees 240 +
            // 120 > 300, so the first row closes at width 240, wrapHeight becomes 40 and lineCount
            // becomes 1. With no limit, the final step adds the second row, giving 240 by 80.
            if (lineWidth + childWidth > sizeWidth) {
                wrapWidth = Math.max(wrapWidth, Math.max(lineWidth, childWidth));
                lineWidth = childWidth;
                wrapHeight += lineHeight;
                lineHeight = childHeight;
                ++lineCount;
                // lineCount counts finished rows. Once it equals maxLines the loop stops, so the
                // row the current child opened is not added and later children are not measured.
                if (maxLines != -1 && maxLines == lineCount) {
                    break;
                }
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // The last open row is added only after the final child, and only while it is under
            // the limit.
            if (maxLines == -1 && i == childCount - 1) {
                wrapWidth = Math.max(wrapWidth, lineWidth);
                wrapHeight += lineHeight;
            } else if (i == childCount - 1 && maxLines != -1 && maxLines > lineCount) {
                wrapWidth = Math.max(wrapWidth, lineWidth);
                wrapHeight += lineHeight;
            }
        }
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : wrapWidth, modeHeight == MeasureSpec.EXACTLY ? sizeHeight : wrapHeight);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lines.clear();
        lineHeights.clear();
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        List<View> lineViews = new ArrayList<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight() + lp.topMargin;
            // If the row is empty and one child is wider than the whole width, that empty row is
            // closed first with height 0, as in onMeasure.
            if (childWidth + lp.leftMargin + lp.rightMargin + lineWidth > width) {
                lineHeights.add(lineHeight);
                lines.add(lineViews);
                lineWidth = 0;
                lineHeight = 0;
                lineViews = new ArrayList<>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.bottomMargin);
            lineViews.add(child);
            if (maxLines != -1 && maxLines == lines.size()) {
                break;
            }
        }
        // The open row is kept only while under the limit; when the loop broke, it holds the child
        // that would have started a row past the limit.
        if (maxLines == -1) {
            lineHeights.add(lineHeight);
            lines.add(lineViews);
        } else if (maxLines != -1 && maxLines > lines.size()) {
            lineHeights.add(lineHeight);
            lines.add(lineViews);
        }
        int left = 0;
        int top = 0;
        int lineNum = lines.size();
        for (int i = 0; i < lineNum; i++) {
            List<View> lineChildren = lines.get(i);
            int rowHeight = lineHeights.get(i);
            left = 0;
            // Any gravity other than Gravity.RIGHT lays out from the left. Right alignment walks
            // the row from its last child backward, placing each right edge one right margin in
            // from the running edge.
            if (gravity == Gravity.RIGHT) {
                left = width;
                for (int j = lineChildren.size() - 1; j >= 0; j--) {
                    View child = lineChildren.get(j);
                    // GONE children are skipped here but were still counted with their measured
                    // width when the rows were split.
                    if (child.getVisibility() != View.GONE) {
                        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                        int childRight = left - lp.rightMargin;
                        int childTop = top + lp.topMargin;
                        int childLeft = childRight - child.getMeasuredWidth();
                        int childBottom = childTop + child.getMeasuredHeight();
                        child.layout(childLeft, childTop, childRight, childBottom);
                        left -= (child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin);
                    }
                }
            } else {
                for (int j = 0; j < lineChildren.size(); j++) {
                    View child = lineChildren.get(j);
                    if (child.getVisibility() != View.GONE) {
                        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                        int childLeft = left + lp.leftMargin;
                        int childTop = top + lp.topMargin;
                        int childRight = childLeft + child.getMeasuredWidth();
                        int childBottom = childTop + child.getMeasuredHeight();
                        child.layout(childLeft, childTop, childRight, childBottom);
                        left += (child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin);
                    }
                }
            }
            // Each row starts below the full height of the row above it, margins included.
            top += rowHeight;
        }
    }

    /**
     * Read only in onLayout, so a new value shows at the next layout pass.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Zero or negative means no limit; like gravity, the value is read only during layout.
     */
    public void setMaxLines(int value) {
        if (value <= 0) {
            maxLines = -1;
        } else {
            maxLines = value;
        }
    }
}
