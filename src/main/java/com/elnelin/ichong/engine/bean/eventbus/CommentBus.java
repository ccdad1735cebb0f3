/*
 * Event object carrying a new comment with the post's id and the answered comment's id. bean,
 * feedid and replyid are set once by the constructor and have no setters.
 */
package com.elnelin.ichong.engine.bean.eventbus;

import com.elnelin.ichong.engine.bean.comment.Comment;

/**
 * A comment the user just posted; replyid is empty for a comment on the post itself. type 0 is
 * the only kind posted.
 */
public class CommentBus {

    private Comment bean;
    private String feedid;
    private String replyid;
    /**
     * Never assigned anywhere in this class, so getType always returns 0.
     */
    private int type;

    public CommentBus(Comment bean, String feedid, String replyid) {
        this.bean = bean;
        this.feedid = feedid;
        this.replyid = replyid;
    }

    public Comment getBean() {
        return bean;
    }

    public String getFeedid() {
        return feedid;
    }

    public String getReplyid() {
        return replyid;
    }

    public int getType() {
        return type;
    }
}
