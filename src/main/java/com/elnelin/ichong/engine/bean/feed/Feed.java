/*
 * Gson model of a post list page: data holds the posts in the order sent. MetaBean carries only
 * last_page and is also reused by the comment list models.
 */
package com.elnelin.ichong.engine.bean.feed;

import java.util.List;

/**
 * One page of posts; meta.last_page is the number of the last page.
 */
public class Feed {

    private List<FeedDetail> data;
    private MetaBean meta;

    public List<FeedDetail> getData() {
        return data;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public static class MetaBean {
        private int last_page;

        public int getLast_page() {
            return last_page;
        }
    }
}
