/*
 * Read-only Gson model of six int counts; any key the server leaves out reads as 0.
 */
package com.elnelin.ichong.engine.bean.user.net;

/**
 * The user's counts and task score.
 */
public class UserSummary {

    private int view_count;
    private int share_count;
    private int comment_count;
    private int feed_count;
    private int up_count;
    private int score;

    public int getView_count() {
        return view_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getFeed_count() {
        return feed_count;
    }

    public int getUp_count() {
        return up_count;
    }

    public int getScore() {
        return score;
    }
}
