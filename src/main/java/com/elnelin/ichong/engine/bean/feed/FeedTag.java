/*
 * Page of topic answers. Unlike Feed, its MetaBean reads the keys currentPage and lastPage, so
 * paging code cannot share Feed.MetaBean with it.
 */
package com.elnelin.ichong.engine.bean.feed;

import java.util.List;

/**
 * One page of the answers in a topic.
 */
public class FeedTag {

    private List<FeedDetail> data;
    private MetaBean meta;

    public List<FeedDetail> getData() {
        return data;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public static class MetaBean {
        private int currentPage;
        private int lastPage;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }
    }
}
