/*
 * Response bean for liking a comment: an up_count value on top of the fields inherited from
 * Common.
 */
package com.elnelin.ichong.engine.bean.comment;

import com.elnelin.ichong.engine.bean.Common;

public class CommentUp extends Common {


    private int up_count;

    public int getUp_count() {
        return up_count;
    }

    public void setUp_count(int up_count) {
        this.up_count = up_count;
    }
}
