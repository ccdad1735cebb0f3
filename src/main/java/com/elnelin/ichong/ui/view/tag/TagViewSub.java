/*
 * A text view for a single tag. Each constructor applies its defaults after the superclass has
 * read any XML attributes, so centred, single-line text at most 8 ems wide, ellipsized at the end,
 * replaces those settings from layout XML.
 */
package com.elnelin.ichong.ui.view.tag;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

public class TagViewSub extends AppCompatTextView {

    public TagViewSub(Context context) {
        super(context);
        applyDefaults(context);
    }

    public TagViewSub(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaults(context);
    }

    public TagViewSub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaults(context);
    }

    private void applyDefaults(Context context) {
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setMaxEms(8);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
