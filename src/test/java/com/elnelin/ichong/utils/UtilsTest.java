package com.elnelin.ichong.utils;

import com.elnelin.ichong.utils.common.NumberFormatUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UtilsTest {

    /** Counts shown to the user (UserFragment): from ten thousand in 万, cut down rather than rounded. */
    @Test
    public void countsFromTenThousandShowIn万CutDown() {
        assertEquals("9999", NumberFormatUtils.formatCount(9999));
        assertEquals("1万", NumberFormatUtils.formatCount(10000));
        assertEquals("1.9万", NumberFormatUtils.formatCount(19999));
    }
}
