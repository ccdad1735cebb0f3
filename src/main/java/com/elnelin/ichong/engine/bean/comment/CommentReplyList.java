/*
 * main is the comment being answered and data is this page of its replies. meta's last_page tells
 * how many reply pages exist.
 */
package com.elnelin.ichong.engine.bean.comment;

import com.elnelin.ichong.engine.bean.feed.Feed;

import java.util.List;

/**
 * A comment (main) with one page of its replies.
 */
public class CommentReplyList {

    private Comment main;
    private List<Comment> data;
    private Feed.MetaBean meta;

    public Comment getMain() {
        return main;
    }

    public List<Comment> getData() {
        return data;
    }

    public Feed.MetaBean getMeta() {
        return meta;
    }
}
