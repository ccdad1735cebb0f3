/*
 * Gson model of a comment, where each field name is the JSON key it is read from. Only up_count
 * and reply_count have setters, so these two counts can be changed on an object already held
 * without reloading it. Every other field is read-only once parsed.
 */
package com.elnelin.ichong.engine.bean.comment;

import com.elnelin.ichong.engine.bean.feed.FeedDetail;
import com.elnelin.ichong.engine.bean.other.AuthorInfo;

import java.util.List;

/**
 * A comment or a reply; feed is the post it belongs to.
 */
public class Comment {

    private String id;
    private String content;
    private String created_at;
    private int up_count;
    private int reply_count;
    private List<String> images;
    private AuthorInfo author_info;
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

    public int getUp_count() {
        return up_count;
    }

    /**
     * One of only two setters, so the held comment's up count can follow a local action.
     */
    public void setUp_count(int up_count) {
        this.up_count = up_count;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public List<String> getImages() {
        return images;
    }

    public AuthorInfo getAuthor_info() {
        return author_info;
    }

    public FeedDetail getFeed() {
        return feed;
    }
}
