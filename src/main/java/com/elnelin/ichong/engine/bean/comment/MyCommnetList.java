/*
 * Gson model of one page of the user's own comments. Each DataBean holds the comment, its author,
 * the post in feed and, for a reply, the parent comment. meta reuses Feed.MetaBean for last_page.
 * Unlike Comment, DataBean has no counts and no setters, so it is read-only once parsed.
 */
package com.elnelin.ichong.engine.bean.comment;

import com.elnelin.ichong.engine.bean.feed.Feed;
import com.elnelin.ichong.engine.bean.feed.FeedDetail;
import com.elnelin.ichong.engine.bean.other.AuthorInfo;

import java.util.List;

/**
 * One page of the user's own comments.
 */
public class MyCommnetList {

    private List<DataBean> data;
    private Feed.MetaBean meta;

    public List<DataBean> getData() {
        return data;
    }

    public Feed.MetaBean getMeta() {
        return meta;
    }

    /**
     * parent is null for a comment on the post itself, else the comment it answers.
     */
    public static class DataBean {
        private String id;
        private String content;
        private String created_at;
        private List<String> images;
        private AuthorInfo author_info;
        /**
         * A full Comment, so a reply carries the answered comment's text, author and counts; check
         * it for null before use.
         */
        private Comment parent;
        private FeedDetail feed;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public List<String> getImages() {
            return images;
        }

        public AuthorInfo getAuthor_info() {
            return author_info;
        }

        public Comment getParent() {
            return parent;
        }

        public FeedDetail getFeed() {
            return feed;
        }
    }
}
