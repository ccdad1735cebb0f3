package com.elnelin.ichong.engine.bean.feed;

/**
 * Answer to a single post: data is the post.
 */
public class FeedSingle {


    private FeedDetail data;

    public FeedDetail getData() {
        return data;
    }

    public void setData(FeedDetail data) {
        this.data = data;
    }
}
