/*
 * Gson reads data as this page's comments and meta for paging. meta reuses Feed.MetaBean, so only
 * last_page is available.
 */
package com.elnelin.ichong.engine.bean.comment;

import com.elnelin.ichong.engine.bean.feed.Feed;

import java.util.List;

/**
 * One page of a post's comments.
 */
public class CommentList {

    private List<Comment> data;
    private Feed.MetaBean meta;

    public List<Comment> getData() {
        return data;
    }

    public Feed.MetaBean getMeta() {
        return meta;
    }
}
