package com.elnelin.ichong.engine.bean.feed;

/**
 * Wraps a single feed; data stays null until setData is called.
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
