/*
 * Robolectric tests of how TagView wraps its children into lines. Each test fills a fresh TagView,
 * measures and lays it out through the layout helper, then checks the total height and the child
 * positions that result.
 */
package com.elnelin.ichong.ui.view.tag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TagViewTest {

    private static void layout(TagView tags) {
        // The width is EXACTLY 300, so a tag wraps once the line would pass 300. AT_MOST 1000 lets
        // the measured height come out as the sum of the line heights. Layout must follow measure,
        // because getTop and getLeft are only set by layout.
        tags.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        tags.layout(0, 0, 300, tags.getMeasuredHeight());
    }

    @Test
    public void eachLineIsAsTallAsItsOwnTallestTag() {
        TagView tags = new TagView(RuntimeEnvironment.getApplication());
        View third = null;
        for (int height : new int[]{80, 20, 20}) {
            third = new View(tags.getContext());
            tags.addView(third, new ViewGroup.MarginLayoutParams(height == 80 ? 100 : 250, height));
        }
        layout(tags);
        // 80 + 20 + 20 = 120; one common height for every line would give 240 instead.
        assertEquals(120, tags.getMeasuredHeight());
        // The third child sits below lines of 80 and 20, so its top is 100.
        assertEquals(100, third.getTop());
    }

    @Test
    public void tagsAddedWithoutParamsShareALine() {
        TagView tags = new TagView(RuntimeEnvironment.getApplication());
        TextView first = new TextView(tags.getContext());
        TextView second = new TextView(tags.getContext());
        first.setText("猫");
        second.setText("狗");
        // addView(View) leaves TagView to supply default layout params. The asserts show these put
        // both short tags on one line with no gap between them.
        tags.addView(first);
        tags.addView(second);
        layout(tags);
        assertEquals(first.getTop(), second.getTop());
        assertEquals(first.getRight(), second.getLeft());
    }
}
