/*
 * Gson model of a category tree two levels deep: a category with its own post count and a list of
 * ChildrenBean sub-categories. The parent's feed_count is an int, but a child's is a String, so
 * code that compares or sums them must convert one side.
 */
package com.elnelin.ichong.engine.bean.feed;

import java.util.List;

/**
 * A category with its sub-categories (children may be null).
 */
public class Categories {

    private String id;
    private String title;
    private int feed_count;
    private List<ChildrenBean> children;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getFeed_count() {
        return feed_count;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public static class ChildrenBean {
        private String id;
        private String title;
        /**
         * A String here, unlike the int feed_count of the parent category.
         */
        private String feed_count;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getFeed_count() {
            return feed_count;
        }
    }
}
