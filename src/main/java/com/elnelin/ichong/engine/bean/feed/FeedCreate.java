package com.elnelin.ichong.engine.bean.feed;

/**
 * Has no fields; an instance conveys only that the event occurred.
 */
public class FeedCreate {

    public FeedCreate() {
    }
}
