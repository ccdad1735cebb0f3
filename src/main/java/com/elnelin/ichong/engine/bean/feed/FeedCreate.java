package com.elnelin.ichong.engine.bean.feed;

/**
 * Answer to a new post; only its status is checked.
 */
public class FeedCreate {

    public FeedCreate() {
    }
}
