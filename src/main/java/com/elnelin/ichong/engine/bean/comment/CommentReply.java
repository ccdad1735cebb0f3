/*
 * Wraps the stored comment under the key data, read through getData.
 */
package com.elnelin.ichong.engine.bean.comment;

/**
 * Answer to a new comment or reply: the comment as the server stored it.
 */
public class CommentReply {

    private Comment data;

    public Comment getData() {
        return data;
    }
}
